/*
 * Opens the given URL with an IjkMediaPlayer over RTSP using TCP transport, muted, and starts it
 * as soon as the object is built. It then wraps that player in a TextureMediaPlayer so the video
 * can be drawn onto a SurfaceTexture. Player callbacks go to the PlaybackStatusListener, tagged
 * with nabtoId: errors only while not playing, completion every time, and a single ready notice.
 * After destroy the other calls do nothing and isCurrentlyPlaying reports false.
 */
package nl.daldevio.android.cameras.stream

import android.graphics.SurfaceTexture
import android.util.Log
import tv.danmaku.ijk.media.player.IjkMediaPlayer
import tv.danmaku.ijk.media.player.TextureMediaPlayer

class MediaPlayer(
    public  val url: String,
    public  val nabtoId: String,
    public  val listener: PlaybackStatusListener) {

    private val TAG = "MediaPlayer"
    /**
     * Copied into the replacement when MediaPlayerViewManager rebuilds the player, and defaults to
     * Sub.
     */
    public  var streamType = CameraStreamType.Sub

    public var mediaPlayer: TextureMediaPlayer? = null
    /**
     * Set true on the first ready notice, so later buffering updates do not repeat the listener
     * call.
     */
    public var hasSentReadyToStreamMessage = false

    init {
        val ijkMediaPlayer = IjkMediaPlayer().apply {
            setDataSource(url)
            // Options are set before prepareAsync, so they are in place when the stream is opened.
            setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "rtsp_transport","tcp")
            setVolume(0f, 0f)

            prepareAsync()
            start()

            setOnErrorListener { mp, what, extra ->
                Log.d(TAG, "Received error " + what + " : " + extra)
                // Errors that arrive after playback has begun are only logged, and returning true
                // reports the error as handled.
                if (!mp.isPlaying) {
                    listener.receivedErrorWhileLoadingStream(nabtoId, what, extra)
                }
                true
            }
            setOnCompletionListener {
                Log.d(TAG, "Received onCompletion")
                listener.receivedCompletionWhileStreaming(nabtoId)
            }
            setOnBufferingUpdateListener { mp, _ ->
                if (mp.isPlaying && !hasSentReadyToStreamMessage) {
                    hasSentReadyToStreamMessage = true
                    Log.d(TAG, "Ready to play")
                    listener.willStartPlayingStream(nabtoId)
                }
            }
            setOnInfoListener { _, what, extra ->
                Log.d(TAG, "Received onInfo with " + what + ", " + extra)
                true
            }
            setOnPreparedListener {
                Log.d(TAG, "Received onPrepared")
            }
        }

        mediaPlayer = TextureMediaPlayer(ijkMediaPlayer).apply {
            start()
        }
    }

    //region Public interface
    public fun bindToSurfaceTexture(view: SurfaceTexture) {
        mediaPlayer?.setSurfaceTexture(view)
    }

    public fun setVolume(volume: Float) {
        mediaPlayer?.setVolume(volume, volume)
    }

    public fun play() {
        mediaPlayer?.start()
    }

    public fun destroy() {
        // The player is stopped, reset and released in that order, then the reference is dropped
        // so later calls are skipped by the ?. checks.
        mediaPlayer?.stop()
        mediaPlayer?.reset()
        mediaPlayer?.release()
        mediaPlayer = null
    }

    val isCurrentlyPlaying: Boolean get() {
        // This is false both when the player is paused and after destroy, because null is not
        // equal to true.
        return mediaPlayer?.isPlaying == true
    }
    //endregion

    interface PlaybackStatusListener {
        fun receivedErrorWhileLoadingStream(nabtoId: String, what: Int, extra: Int)
        fun receivedCompletionWhileStreaming(nabtoId: String)
        fun willStartPlayingStream(nabtoId: String)
    }
}
