/*
 * One ObjectAnimator scales the view's width and height together from 1 to 1.1 and back. Each pass
 * takes 800 ms, and the listener is called from the end callback after the last pass, about 2.4
 * seconds in.
 */
package common.util.core.support

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.widget.TextView

/**
 * Draws attention to a button: it pulses three times, then [Listener.onFinished] runs.
 */
object PulseAnimation {

    abstract class Listener {
        abstract fun onFinished()
    }

    fun show(view: TextView, listener: Listener) {
        ObjectAnimator.ofPropertyValuesHolder(
            view,
            PropertyValuesHolder.ofFloat("scaleX", 1f, 1.1f, 1f),
            PropertyValuesHolder.ofFloat("scaleY", 1f, 1.1f, 1f)
        ).apply {
            duration = 800
            // repeatCount counts the extra passes, so 2 gives three pulses in all.
            repeatCount = 2
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    listener.onFinished()
                }
            })
            start()
        }
    }
}
