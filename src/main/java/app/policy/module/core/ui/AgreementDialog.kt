/*
 * Shows the consent text with two clickable links and agree / disagree buttons, in a dialog that
 * neither outside taps nor the back key can close. The links record a click in PreferenceStore and
 * open a web page; the buttons report to the AgreementListener set before showing. The companion's
 * show creates the dialog for an activity, sets listener and owner, and shows it.
 */
package app.policy.module.core.ui

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import app.core.util.PreferenceStore
import app.viewer.WebPageLauncher
import com.djdj.vbcnd.rpfjfj.SpanTextBuilder
import com.lq.clear.vertical.R

/**
 * 协议弹框
 */
class AgreementDialog(context: Context) : Dialog(context) {

    private var listener: AgreementListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must come before setContentView, because Android rejects window features once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_agreement)
        // Outside taps leave the dialog open; with onKeyDown this leaves the two buttons as the
        // way to answer.
        setCanceledOnTouchOutside(false)
        // A transparent background and full width let the layout draw its own shape.
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setupAgreementText()
    }

    /**
     * Every key is consumed, so back never cancels the dialog; it finishes the owner activity when
     * one is set.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Without an owner activity the back key is still consumed and nothing else happens.
            if (ownerActivity != null) {
                ownerActivity.finish()
            }
        }
        return true
    }

    fun setupAgreementText() {
        val tvAgreement = findViewById<TextView>(R.id.tv_agreement)
        // A transparent highlight hides the tap flash on the clickable spans.
        tvAgreement.highlightColor = Color.TRANSPARENT
        // The text is built in pieces: the two bracketed titles get the brand colour and a
        // ClickableSpan, the rest stays plain.
        SpanTextBuilder.of(findViewById<TextView?>(R.id.tv_agreement))
            .append("我们非常重视对个人信息的保护，在您使用我们产品前，请仔细阅读")
            .append("《隐私政策》").color(Color.parseColor("#48C9E6"))
            .clickable(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    AgreementLinks.openPrivacyPolicy(context)
                }

                // The super call paints the theme link colour, so the brand colour and underline
                // are set again afterwards.
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = Color.parseColor("#48C9E6")
                    ds.isUnderlineText = true
                }
            }).append("和").append("《用户服务协议》")
            .color(Color.parseColor("#48C9E6")).clickable(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    AgreementLinks.openUserAgreement(context)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = Color.parseColor("#48C9E6")
                    ds.isUnderlineText = true
                }

            }).append("全部条款。点击\"同意\"视为您已同意上述协议的全部内容。").build()
        // The listener must be set before any tap, since the !! throws on null.
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            // Disagree only reports to the listener; the dialog stays open until the listener
            // acts.
            listener!!.onDisagree()
        }
        findViewById<TextView>(R.id.tv_agree).setOnClickListener {
            // onAgree runs while the dialog is still showing, before the dismiss below.
            listener!!.onAgree()
            // This handler is the only one that dismisses the dialog; the other leaves it showing.
            this@AgreementDialog.dismiss()
        }
    }

    fun setListener(listener: AgreementListener?) {
        this.listener = listener
    }

    /**
     * onAgree is followed by the dialog closing; after onDisagree it remains open.
     */
    interface AgreementListener {
        fun onAgree()
        fun onDisagree()
    }

    /**
     * Kept apart from the dialog instance, so the links can be opened with only a Context.
     */
    object AgreementLinks {
        fun openPrivacyPolicy(context : Context){
            // Both links write the same key, so opening either one marks the dialog as clicked.
            PreferenceStore.put("agreementDialogIsClick", true)
            WebPageLauncher.open(context, "privacy_agreement", "隐私协议", 1)
        }

        fun openUserAgreement(context : Context){
            PreferenceStore.put("agreementDialogIsClick", true)
            WebPageLauncher.open(context, "user_agreement", "用户协议", 1)
        }
    }

    companion object {
        /**
         * activity must not be null, because the !! below throws before show is reached.
         */
        fun show(activity: Activity?, listener: AgreementListener?) {
            // The dialog's context is the activity, which also becomes its owner below.
            val dialog = activity?.let { AgreementDialog(it) }

            dialog?.setListener(listener)
            // Setting the owner is what lets the back key finish this activity.
            dialog?.ownerActivity = activity!!
            // show comes last, so listener and owner are in place before the user can tap or press
            // back.
            dialog?.show()
        }
    }
}
