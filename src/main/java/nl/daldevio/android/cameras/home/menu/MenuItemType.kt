/*
 * Names each navigation menu entry; NavigationAdapter reports a tapped row's entry to INavigation.
 */
package nl.daldevio.android.cameras.home.menu

enum class MenuItemType {
    GENNERAL,
    IMAGE,
    WIFI,
    PRIVACY,
    RECORDINGS,
    DETECTION,
    UPDATE
}
