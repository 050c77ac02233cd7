/*
 * Places a fresh TextureView for a MediaPlayer into a parent ViewGroup. Once that view's surface
 * becomes available, the player is bound to its SurfaceTexture. Attaching again while a view is
 * held removes every child of the previous parent. The old view is kept in oldTextureView until
 * the new surface arrives, when its listener is cleared. restartPlayer destroys the player, builds
 * a new one with the same url, nabtoId, listener and streamType, and reattaches to the same parent
 * so the new surface binds it.
 */
package nl.daldevio.android.cameras.stream

import android.graphics.SurfaceTexture
import android.util.Log
import android.view.TextureView
import android.view.ViewGroup

class MediaPlayerViewManager(public var mediaPlayer: MediaPlayer): TextureView.SurfaceTextureListener {
    private  val TAG = "MediaPlayerViewManager"
    private var oldTextureView: TextureView? = null
    private var parentView: ViewGroup? = null

    public var textureView: TextureView? = null


    //region Public interface
    public fun attachToParentView(view: ViewGroup) {
        val newTextureView = TextureView(view.context)
        newTextureView.surfaceTextureListener = this

        Log.d(TAG, "Attaching " + newTextureView + " to " + view)
        // The player is not bound here but later, in onSurfaceTextureAvailable, once the view has
        // a surface.
        view.addView(newTextureView)


        if (textureView != null) {
            Log.w(TAG, "An existing TextureView has been detected")
            backUpTextureView()
        }

        parentView = view
        textureView = newTextureView
    }

    private fun backUpTextureView() {
        Log.d(TAG, "Detaching and backing up old texture view " + textureView)
        oldTextureView = textureView
        // This removes every child of the parent, not only the held TextureView.
        parentView?.removeAllViews()
        parentView = null
        textureView = null
    }

    public fun detachFromParentView() {
        Log.d(TAG, "Detaching " + textureView + " from " + parentView)
        // Clearing the listener keeps this view from binding the player if its surface appears
        // later.
        textureView?.surfaceTextureListener = null
        parentView?.removeAllViews()
        parentView = null
        textureView = null
    }

    public fun isAttachedToView(view: ViewGroup) : Boolean {
        // Returns false after detach, since parentView is then null.
        return parentView == view
    }

    public fun restartPlayer() {
        Log.d(TAG, "Restarting player")
        // Only url, nabtoId, listener and streamType carry over, so hasSentReadyToStreamMessage
        // starts again at false.
        mediaPlayer.destroy()

        val player = MediaPlayer(
            mediaPlayer.url,
            mediaPlayer.nabtoId,
            mediaPlayer.listener)
        player.streamType = mediaPlayer.streamType
        mediaPlayer = player

        // With no parent, the new player stays unbound until attachToParentView is called.
        val view = parentView
        if (view != null) {
            detachFromParentView()
            attachToParentView(view)
        }
    }
    //endregion

    //region Listeners
    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        Log.d(TAG, this.toString() + ": " + surface + ": surface texture available")
        // The player bound here is whichever one is current, so a restarted player is picked up.
        mediaPlayer.bindToSurfaceTexture(surface)

        if (oldTextureView != null) {
            Log.d(TAG, "Destroying old surface and TextureView " + oldTextureView)
            oldTextureView?.surfaceTextureListener = null
            oldTextureView = null
        }
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
        Log.d(TAG, this.toString() + ": " + surface + ": surface texture size changed")
    }

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        Log.d(TAG, this.toString() + ": " + surface + ": Surface texture is destroyed")
        // Returning false leaves releasing the SurfaceTexture to the caller rather than the
        // TextureView.
        return false
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
    }
    //endregion
}
