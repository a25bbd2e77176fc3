/*
 * Pieces are appended to one SpannableStringBuilder; start remembers where the last piece began,
 * and each style call spans from there to the end. build puts the text on the view, when one was
 * given, and returns it.
 */
package com.djdj.vbcnd.rpfjfj

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.widget.TextView

/**
 * Builds a TextView's text piece by piece; color and clickable style the piece appended last.
 */
class SpanTextBuilder private constructor(private val textView: TextView?) {

    private val text = SpannableStringBuilder()
    /**
     * E.g. after append("Agree to ") and append("Terms"), start is 9 and a color covers "Terms"
     * only, indices 9 to 14.
     */
    private var start = 0

    fun append(piece: CharSequence): SpanTextBuilder {
        start = text.length
        text.append(piece)
        return this
    }

    fun color(color: Int): SpanTextBuilder = span(ForegroundColorSpan(color))

    fun clickable(span: ClickableSpan): SpanTextBuilder {
        // Without LinkMovementMethod a ClickableSpan gets no taps.
        textView?.movementMethod = LinkMovementMethod.getInstance()
        return span(span)
    }

    private fun span(what: Any): SpanTextBuilder {
        // EXCLUSIVE_EXCLUSIVE keeps later appended text out of the span.
        text.setSpan(what, start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return this
    }

    fun build(): CharSequence {
        textView?.text = text
        return text
    }

    companion object {
        fun of(textView: TextView?) = SpanTextBuilder(textView)
    }
}
