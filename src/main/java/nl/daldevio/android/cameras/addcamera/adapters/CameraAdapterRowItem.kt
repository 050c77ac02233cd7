/*
 * Row data for CameraAdapter; an empty subTitle makes the row clickable.
 */
package nl.daldevio.android.cameras.addcamera.adapters

class CameraAdapterRowItem() {
    var title: String = ""
    var subTitle: String = ""
}
