/*
 * Simulates a player driven through the main looper. prepareAsync probes the source on a daemon
 * thread and posts the result. A generation counter, raised by stop, makes callbacks still pending
 * from an earlier source drop silently. The play position is worked out from the wall clock since
 * the last start or seek.
 */
package tv.danmaku.ijk.media.player;

import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for ijkplayer's IjkMediaPlayer (the video renderer), only the members the app calls.
 * prepareAsync checks that the source can be opened (a TCP connect for a network stream, a readable
 * file otherwise) and calls back onPrepared, or the error listener when it cannot; start, pause,
 * seek, volume and looping keep their state and the play position follows the clock. It draws nothing.
 */
public class IjkMediaPlayer implements IMediaPlayer {
    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_SWS = 3;
    public static final int OPT_CATEGORY_PLAYER = 4;

    /** ijkplayer's generic error, given here when the source cannot be opened. */
    public static final int MEDIA_ERROR_IJK_PLAYER = -10000;
    public static final int MEDIA_INFO_VIDEO_RENDERING_START = 3;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> options = new HashMap<>();
    private String dataSource;
    private boolean prepared;
    private boolean preparing;
    private boolean playing;
    private boolean startWhenPrepared = true;
    private boolean looping;
    private long duration;
    private long positionAtStart;
    private long startedAt;
    private float leftVolume = 1f;
    private float rightVolume = 1f;
    private Surface surface;
    private int generation;

    private OnPreparedListener onPrepared;
    private OnCompletionListener onCompletion;
    private OnBufferingUpdateListener onBufferingUpdate;
    private OnErrorListener onError;
    private OnInfoListener onInfo;

    /**
     * Options are only stored under a "category:name" key and never read. ijkplayer, by contrast,
     * passes them to its native player.
     */
    public void setOption(int category, String name, String value) {
        options.put(category + ":" + name, value);
    }

    public void setOption(int category, String name, long value) {
        options.put(category + ":" + name, Long.toString(value));
    }

    @Override
    public synchronized void setDataSource(String path) {
        dataSource = path;
    }

    @Override
    public synchronized String getDataSource() {
        return dataSource;
    }

    @Override
    public synchronized void prepareAsync() {
        if (preparing || prepared) {
            return;
        }
        preparing = true;
        final String source = dataSource;
        final int myGeneration = generation;
        Thread opener = new Thread(() -> {
            long length = source == null ? -1 : open(source);
            handler.post(() -> onOpened(myGeneration, length));
        }, "ijk-prepare");
        opener.setDaemon(true);
        opener.start();
    }

    /** Opens the source: its duration in ms (0 for a live stream), or -1 when it cannot be opened. */
    private static long open(String source) {
        try {
            // A network source counts as opened once a TCP connection succeeds within 1.5 s.
            // Nothing is fetched or demuxed, and such a source always reports a duration of 0.
            if (source.contains("://")) {
                URI uri = new URI(source);
                int port = uri.getPort() > 0 ? uri.getPort() : ("rtsp".equals(uri.getScheme()) ? 554 : 80);
                try (Socket socket = new Socket()) {
                    socket.connect(new InetSocketAddress(uri.getHost(), port), 1500);
                }
                return 0;
            }
            File file = new File(source);
            if (!file.isFile() || file.length() == 0) {
                return -1;
            }
            // A stand-in camera recording starts with "recording <id> <start>-<end>"
            try (InputStream in = new FileInputStream(file)) {
                byte[] head = new byte[128];
                int count = in.read(head);
                String[] words = new String(head, 0, Math.max(count, 0), StandardCharsets.UTF_8).split("[ \n]");
                if (words.length >= 3 && words[0].equals("recording") && words[2].matches("\\d+-\\d+")) {
                    String[] span = words[2].split("-");
                    return (Long.parseLong(span[1]) - Long.parseLong(span[0])) * 1000;
                }
            }
            return 0;
        } catch (Exception e) {
            return -1;
        }
    }

    private void onOpened(int myGeneration, long length) {
        OnPreparedListener preparedListener;
        OnErrorListener errorListener;
        boolean startNow;
        synchronized (this) {
            if (myGeneration != generation) {
                return;
            }
            preparing = false;
            if (length < 0) {
                errorListener = onError;
                preparedListener = null;
                startNow = false;
            } else {
                prepared = true;
                duration = length;
                positionAtStart = 0;
                preparedListener = onPrepared;
                errorListener = null;
                startNow = startWhenPrepared;
            }
        }
        if (length < 0) {
            boolean handled = errorListener != null && errorListener.onError(this, MEDIA_ERROR_IJK_PLAYER, 0);
            if (!handled && onCompletion != null) {
                onCompletion.onCompletion(this);
            }
            return;
        }
        if (preparedListener != null) {
            preparedListener.onPrepared(this);
        }
        if (startNow) {
            start();
        }
    }

    @Override
    public synchronized void start() {
        if (!prepared) {
            startWhenPrepared = true;
            return;
        }
        if (playing) {
            return;
        }
        playing = true;
        startedAt = System.currentTimeMillis();
        final int myGeneration = generation;
        handler.post(() -> {
            if (myGeneration == generation && playing) {
                if (onBufferingUpdate != null) {
                    onBufferingUpdate.onBufferingUpdate(this, 100);
                }
                if (onInfo != null) {
                    onInfo.onInfo(this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
                }
            }
        });
        scheduleCompletion();
    }

    private void scheduleCompletion() {
        // No completion is posted when the duration is 0, so network streams and files without the
        // header play on here until paused or stopped.
        if (duration <= 0 || looping) {
            return;
        }
        final int myGeneration = generation;
        final long startStamp = startedAt;
        handler.postDelayed(() -> {
            boolean completed;
            synchronized (this) {
                completed = myGeneration == generation && playing && startedAt == startStamp && !looping;
                if (completed) {
                    playing = false;
                    positionAtStart = duration;
                }
            }
            if (completed && onCompletion != null) {
                onCompletion.onCompletion(this);
            }
        }, Math.max(0, duration - positionAtStart));
    }

    @Override
    public synchronized void pause() {
        if (playing) {
            positionAtStart = getCurrentPosition();
            playing = false;
        }
        startWhenPrepared = false;
    }

    @Override
    public synchronized void stop() {
        pause();
        prepared = false;
        generation++;
    }

    @Override
    public synchronized void reset() {
        stop();
        preparing = false;
        dataSource = null;
        duration = 0;
        positionAtStart = 0;
        startWhenPrepared = true;
    }

    @Override
    public synchronized void release() {
        reset();
        onPrepared = null;
        onCompletion = null;
        onBufferingUpdate = null;
        onError = null;
        onInfo = null;
        surface = null;
    }

    @Override
    public synchronized boolean isPlaying() {
        return playing;
    }

    @Override
    public synchronized void seekTo(long msec) {
        long target = Math.max(0, duration > 0 ? Math.min(msec, duration) : msec);
        positionAtStart = target;
        startedAt = System.currentTimeMillis();
        if (playing) {
            scheduleCompletion();
        }
    }

    @Override
    public synchronized long getCurrentPosition() {
        long position = positionAtStart + (playing ? System.currentTimeMillis() - startedAt : 0);
        if (duration > 0) {
            position = looping ? position % duration : Math.min(position, duration);
        }
        return position;
    }

    @Override
    public synchronized long getDuration() {
        return duration;
    }

    @Override
    public synchronized void setVolume(float leftVolume, float rightVolume) {
        this.leftVolume = leftVolume;
        this.rightVolume = rightVolume;
    }

    /** The volume last set (left, right), for runs to read back. */
    public synchronized float[] getVolume() {
        return new float[]{leftVolume, rightVolume};
    }

    @Override
    public synchronized void setLooping(boolean looping) {
        this.looping = looping;
    }

    @Override
    public synchronized boolean isLooping() {
        return looping;
    }

    @Override
    public synchronized void setSurface(Surface surface) {
        this.surface = surface;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPrepared = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletion = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        onBufferingUpdate = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        onError = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        onInfo = listener;
    }
}
