/*
 * A data class that holds one TimerState and prints a custom label.
 */
package app.main.feature.ui.timer.json

import app.main.feature.ui.timer.TimerState

data class Emitter(val state: TimerState) {
    override fun toString(): String = "SSKDJVD(state=$state)"
}
