/*
 * The progress field is all onDraw reads: it draws the full background ring, then an arc whose
 * sweep follows progress. setProgress either sets the field and redraws at once, or starts a
 * ValueAnimator that writes the field and invalidates on every frame; startProgress first resets
 * the field to 0. Both paints are round-capped strokes of the same width.
 */
package com.torlanor.ui

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * A dial: a background circle and a progress arc over it, from the top, clockwise; progress is
 * 0 to 100.
 */
class CircleProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    /**
     * 12 dp in pixels, e.g. 36 px at density 3.
     */
    private val stroke = 12 * resources.displayMetrics.density

    private val backgroundPaint = paint(Color.LTGRAY)
    private val progressPaint = paint(Color.parseColor("#2F6BFF"))
    private val bounds = RectF()

    private var progress = 0f
    private var animator: ValueAnimator? = null

    private fun paint(color: Int) = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = stroke
        strokeCap = Paint.Cap.ROUND
        this.color = color
    }

    fun setBackgroundCircleColor(color: Int) {
        backgroundPaint.color = color
        invalidate()
    }

    fun setProgressColor(color: Int) {
        progressPaint.color = color
        invalidate()
    }

    /** Moves the arc from where it is to [progress], over one second when [animate]. */
    fun setProgress(progress: Float, animate: Boolean) {
        // Cancelling first stops an older animation from writing progress alongside the new one.
        animator?.cancel()
        if (!animate) {
            this.progress = progress
            invalidate()
            return
        }
        // Starts from the current value, which may be a mid-animation one; e.g. from 30 to 80 over
        // 1000 ms.
        animator = ValueAnimator.ofFloat(this.progress, progress).apply {
            duration = 1000
            addUpdateListener {
                this@CircleProgressView.progress = it.animatedValue as Float
                invalidate()
            }
            start()
        }
    }

    /** Draws the arc again from 0 up to [progress]. */
    fun startProgress(progress: Float, animate: Boolean) {
        this.progress = 0f
        setProgress(progress, animate)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val half = stroke / 2
        // Insetting by half the stroke keeps the ring inside the view; a 200 px view with a 36 px
        // stroke gets bounds 18 to 182.
        bounds.set(half, half, width - half, height - half)
        canvas.drawArc(bounds, 0f, 360f, false, backgroundPaint)
        // -90° starts at the top; the sweep is 360 × progress / 100, so 25 gives 90°, a quarter
        // clockwise. Values outside 0 to 100 are clamped for drawing only; the field keeps them.
        canvas.drawArc(bounds, -90f, 360f * progress.coerceIn(0f, 100f) / 100f, false, progressPaint)
    }
}
