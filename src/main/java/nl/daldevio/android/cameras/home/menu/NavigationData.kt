package nl.daldevio.android.cameras.home.menu

/**
 * Defaults give a disabled, unmarked row with no type, so type must be set before an enabled row
 * is clicked.
 */
class NavigationData {
    var name: String? = null
    var drawableId : Int = 0
    var enable : Boolean = false
    var showMarker : Boolean = false
    var type: MenuItemType?= null
}
