/*
 * Chains two ViewPropertyAnimator steps: the end action of the 0.5 s grow to 1.2× starts the 0.5 s
 * shrink back to 1×, whose own end action calls the listener.
 */
package app.common.utils.core

import android.widget.TextView

/**
 * A label's entrance: the label pulses once (grows and shrinks back over a second), then the
 * listener is told.
 */
class ViewActions private constructor() {

    interface Listener {
        fun onComplete()
    }

    fun attach(view: TextView, listener: Listener) {
        view.animate().scaleX(1.2f).scaleY(1.2f).setDuration(500).withEndAction {
            view.animate().scaleX(1f).scaleY(1f).setDuration(500).withEndAction { listener.onComplete() }
        }
    }

    companion object {
        val instance = ViewActions()
    }
}
