/*
 * Receives the menu type of a tapped navigation row from NavigationAdapter.
 */
package nl.daldevio.android.cameras.home.menu

interface INavigation {

    fun onCameraMenuItemClick(type: MenuItemType)
}
