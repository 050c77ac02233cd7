/*
 * Marks a static sync as being at its beginning or its end.
 */
package nl.daldevio.android.cameras.addcamera.adhoc.enums

enum class StaticSyncType {
    STATIC_SYNC_TYPE_BEGIN,
    STATIC_SYNC_TYPE_END
}
