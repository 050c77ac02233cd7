/*
 * Forwards playback to the wrapped player but only stores the texture, unlike ijkplayer, which
 * gives the player a Surface built on it.
 */
package tv.danmaku.ijk.media.player;

import android.graphics.SurfaceTexture;

/** Stand-in for ijkplayer's TextureMediaPlayer: a player that renders into a SurfaceTexture it keeps. */
public class TextureMediaPlayer {
    private final IMediaPlayer backEnd;
    private SurfaceTexture surfaceTexture;

    public TextureMediaPlayer(IMediaPlayer backEnd) {
        this.backEnd = backEnd;
    }

    public IMediaPlayer getInternalMediaPlayer() {
        return backEnd;
    }

    public void setSurfaceTexture(SurfaceTexture surfaceTexture) {
        this.surfaceTexture = surfaceTexture;
    }

    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    public void start() {
        backEnd.start();
    }

    public void stop() {
        backEnd.stop();
    }

    public void reset() {
        surfaceTexture = null;
        backEnd.reset();
    }

    public void release() {
        surfaceTexture = null;
        backEnd.release();
    }

    public boolean isPlaying() {
        return backEnd.isPlaying();
    }

    public void setVolume(float leftVolume, float rightVolume) {
        backEnd.setVolume(leftVolume, rightVolume);
    }
}
