/*
 * Keeps, for each status, the resources for its texts and its icon. Callers pass a Context to
 * title and subtitle to resolve the strings and read imageResourceId directly, where null means no
 * icon. The second constructor value is an optional title that replaces the plain one only when
 * the caller asks for the action wording.
 */
package nl.daldevio.android.cameras.camera.models

import android.content.Context
import nl.daldevio.android.cameras.R

/**
 * The state of a camera as shown on its tile, its overlay and its settings. Each status has a
 * title, a subtitle and, where the overlay shows one, an icon.
 */
enum class CameraStatus(
    private val titleResourceId: Int,
    private val actionTitleResourceId: Int?,
    private val subtitleResourceId: Int,
    val imageResourceId: Int?
) {
    CONNECTING(R.string.status_connecting, null, R.string.status_connecting_subtitle, null),
    INITIALIZING(R.string.status_initializing, null, R.string.status_initializing_subtitle, null),
    INITIALIZING_FAILED(R.string.status_initializing_failed, null, R.string.status_initializing_failed_subtitle, R.drawable.ic_exclamation_mark_filled),
    BUFFERING(R.string.status_buffering, null, R.string.status_buffering_subtitle, null),
    ONLINE(R.string.status_online, null, R.string.status_online_subtitle, null),
    OFFLINE(R.string.status_offline, null, R.string.status_offline_subtitle, R.drawable.ic_exclamation_mark_filled),
    NO_STREAM(R.string.status_no_stream, null, R.string.status_no_stream_subtitle, R.drawable.ic_refresh),
    /**
     * Only NO_ACCESS and UPDATE_REQUIRED have an action title, so only these two read differently
     * with withAction.
     */
    NO_ACCESS(R.string.status_no_access, R.string.status_no_access_tap_to_fix, R.string.status_no_access_subtitle, R.drawable.ic_shield),
    UPDATE_REQUIRED(R.string.status_update_required, R.string.status_update_required_tap_to_update, R.string.status_update_required_subtitle, R.drawable.update),
    PRIVACY(R.string.status_privacy, null, R.string.status_privacy_subtitle, R.drawable.ic_hide),
    SYSTEM_ERROR(R.string.status_system_error, null, R.string.status_system_error_subtitle, R.drawable.ic_exclamation_mark_filled);

    /**
     * withAction asks for the title that also tells what a tap does (tiles and the overlay); the
     * settings screens show the plain title.
     */
    fun title(context: Context, withAction: Boolean): String {
        // Example: NO_ACCESS with withAction gives status_no_access_tap_to_fix; OFFLINE has no
        // action title and gives status_offline either way.
        val resourceId = if (withAction) actionTitleResourceId ?: titleResourceId else titleResourceId
        return context.getString(resourceId)
    }

    fun subtitle(context: Context): String {
        return context.getString(subtitleResourceId)
    }
}
