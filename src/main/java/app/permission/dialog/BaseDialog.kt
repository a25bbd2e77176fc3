/*
 * onCreate stacks header, inflated content and footer in a vertical LinearLayout, sets it as the
 * view and styles the window, then calls initViews and setupViews, so subclasses can find their
 * views there. onStart plays the enter animator on the content; dismiss plays the exit animator
 * first and closes only when it ends.
 */
package app.permission.dialog

import android.animation.AnimatorSet
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout

/**
 * The app's dialogs: a layout with an optional header and footer on a dimmed window, set up by
 * initViews or setupViews, with optional enter and exit animations on the content.
 */
abstract class BaseDialog(context: Context) : Dialog(context) {

    abstract fun getLayoutId(): Int

    abstract fun getDimAmount(): Float

    open fun initViews() {}

    open fun setupViews() {}

    open fun getHeaderLayout(): View? = null

    open fun getFooterLayout(): View? = null

    open fun getEnterAnimator(): AnimatorSet? = null

    open fun getExitAnimator(): AnimatorSet? = null

    /** The activity the dialog was created with. */
    fun getActivityContext(): Context? {
        var c: Context? = context
        // Strips ContextWrapper layers until an Activity or a context that is not a wrapper is
        // reached, so the result need not be an Activity.
        while (c is ContextWrapper && c !is Activity) c = c.baseContext
        return c
    }

    private lateinit var content: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called before setContentView, as window features must be requested before content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val root = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        getHeaderLayout()?.let { root.addView(it) }
        // Inflated with root as parent but not attached, so the layout's own LayoutParams apply
        // when it is added next.
        content = LayoutInflater.from(context).inflate(getLayoutId(), root, false)
        root.addView(content)
        getFooterLayout()?.let { root.addView(it) }
        setContentView(root)
        // A transparent background lets the layout draw its own; the window spans the full width
        // and wraps its height.
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setDimAmount(getDimAmount())
        }
        initViews()
        setupViews()
    }

    override fun onStart() {
        super.onStart()
        // getEnterAnimator is asked at every start, so a dialog shown again animates again.
        getEnterAnimator()?.apply { setTarget(content) }?.start()
    }

    override fun dismiss() {
        val exit = getExitAnimator()
        // Without an exit animator, or when dismiss comes before onCreate built the content, the
        // dialog closes at once.
        if (exit == null || !::content.isInitialized) {
            super.dismiss()
            return
        }
        exit.setTarget(content)
        exit.addListener(object : android.animation.AnimatorListenerAdapter() {
            // super@BaseDialog reaches Dialog.dismiss past this override; calling dismiss here
            // would start the exit animation again.
            override fun onAnimationEnd(animation: android.animation.Animator) = super@BaseDialog.dismiss()
        })
        exit.start()
    }
}
