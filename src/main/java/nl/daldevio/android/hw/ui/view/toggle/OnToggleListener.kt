package nl.daldevio.android.hw.ui.view.toggle

/**
 * Callback for toggle views; receives the new checked state after each change.
 */
interface OnToggleListener {

    /**
     * Event listener that is triggered when the toggle is checked or unchecked
     *
     * @param isChecked `true` if the toggle is checked and `false` otherwise
     */
    fun onToggle(isChecked: Boolean)
}
