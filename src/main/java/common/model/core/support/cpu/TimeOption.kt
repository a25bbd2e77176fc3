/*
 * Holds fixed row text and a done flag that setChecked changes in place.
 */
package common.model.core.support.cpu

/**
 * One row of the cooling screen's CPU list: its [text] and whether the step is done.
 */
class TimeOption(val text: String, private var checked: Boolean) {

    fun setChecked(checked: Boolean) {
        this.checked = checked
    }

    fun isChecked(): Boolean = checked
}
