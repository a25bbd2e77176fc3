/*
 * One ValueAnimator at a time drives the text: setNumberString and animateTo both stop the running
 * count before acting, and onEnd fires only for a count that runs to its end. setDuration affects
 * only counts started after it. setText(from, to) is another name for animateTo.
 */
package com.bvbd.fjjfj.vjkdl

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * The clean screens' size number: shows a number, or counts it from one value to another over the
 * set duration and then tells the end listener.
 */
class RubbishSizeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    private var duration = 1000L
    private var animator: ValueAnimator? = null
    private var onEnd: (() -> Unit)? = null

    fun setDuration(ms: Int) {
        duration = ms.toLong()
    }

    fun setNumberString(number: String) {
        stop()
        text = number
    }

    /** Counts from [from] to [to]. */
    fun setText(from: String, to: String) = animateTo(from, to)

    /** Counts up or down from [from] to [to] over the duration. */
    fun animateTo(from: String, to: String) {
        stop()
        // Both strings go through toInt, so text such as "1.5" or "12MB" throws
        // NumberFormatException; "10" to "250" over 1000 ms shows the whole numbers in between.
        animator = ValueAnimator.ofInt(from.toInt(), to.toInt()).setDuration(duration).apply {
            addUpdateListener { text = it.animatedValue.toString() }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // onEnd is read when the count ends, so a listener set after the count started
                    // still fires.
                    onEnd?.invoke()
                }
            })
            start()
        }
    }

    fun setOnEndLisenter(listener: () -> Unit) {
        onEnd = listener
    }

    /** A count that gives way to a new one does not reach its end. */
    private fun stop() {
        // Listeners go first because cancel() itself calls onAnimationEnd, which would otherwise
        // run onEnd.
        animator?.removeAllListeners()
        animator?.cancel()
    }
}
