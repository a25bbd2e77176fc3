/*
 * Collects a feedback text, an 11-digit contact phone and a category, and sends them through
 * FeedbackViewModel. initView wires every view handler, and the radio group keeps the chosen
 * category in feedbackType. The submit handler validates the fields, builds a FeedbackRequest and
 * calls submitFeedback. The result comes back later through the observer, which shows it as a
 * toast and closes the screen. A contact dialog is created on first use and reused after that, and
 * its copy button puts fixed text on the clipboard.
 */
package com.lorvono.main.ui.mine

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.net.api.request.FeedbackRequest
import com.app.viewmodel.FeedbackViewModel
import com.lq.clear.vertical.R
import com.landalix.fhjjew.hshjw.bbase.BaseVmActivity

import app.common.util.isLegalPhoneNumber as isValidPhone

import shared.core.util.helper.StatusBarHelper
import app.common.core.util.AppInfo
import app.base.util.helper.EncryptionDeviceIDUtil
import android.text.TextUtils
import app.core.util.ToastUtils

import org.koin.androidx.viewmodel.ext.android.getViewModel
import lib.util.helper.applyTextColor

class FeedbackActivity : BaseVmActivity<FeedbackViewModel>() {
    /**
     * Stays null until showContactDialog first runs, then holds the same Dialog for later calls.
     */
    var dialog: Dialog? = null

    /**
     * Category code copied into the request. It starts at 1, the code rb_jy selects, so submitting
     * without touching the radio group sends 1. The mapping is rb_jy 1, rb_ts 2, rb_gz 3 and rb_qt
     * 99.
     */
    var feedbackType = 1

    override fun createViewModel(): FeedbackViewModel {
        return getViewModel(FeedbackViewModel::class, null, null)
    }

    override fun observeViewModel() {
        // Every message from the view model ends the screen, so any result text is toasted and
        // then the activity finishes.
        viewModel.getResultMessage().observe(this) { msg ->
            onResultMessage(msg)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarHelper.adjustTopBar(this, findViewById<RelativeLayout>(R.id.rl_top))
        StatusBarHelper.setBarMode(this, false)
        // The extra only picks the title and never changes feedbackType. A missing extra reads as
        // 0, which gives the second title, as does any value other than 1001.
        if(intent != null){
            val feedbackTypeIntent = intent.getIntExtra("feedbackType",0)
            // 1001 opens the page as a complaint form
            if (feedbackTypeIntent == 1001){
                findViewById<TextView>(R.id.tv_title).text = "投诉举报"
            }else {
                findViewById<TextView>(R.id.tv_title).text = "意见反馈"
            }
        }
        // A later setOnClickListener on the same iv_back view replaces this one, so the back icon
        // ends up calling onTopBackClick. Both handlers finish the activity.
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            onBottomBackClick(it)
        }
        val etContent = findViewById<EditText>(R.id.et_idea)
        etContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                // This reads the view's current length rather than s. Once the text is 200
                // characters or longer, each further change shows the toast again.
                if(findViewById<EditText>(R.id.et_idea).text.length >= 200){
                    ToastUtils.showToast("已达到最大输入限制")
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        val etPhoneNum = findViewById<EditText>(R.id.et_phone)
        etPhoneNum.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        val rgFeedback = findViewById<RadioGroup>(R.id.rg_feedback)
        // checkedId is the id of the newly checked button and is matched against the four button
        // ids.
        rgFeedback.setOnCheckedChangeListener { group, checkedId ->
            onFeedbackTypeChanged(group, checkedId)
        }
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            onTopBackClick(it)
        }
        findViewById<TextView>(R.id.tv_commit).setOnClickListener {
            onSubmitClick(it)
        }
        findViewById<TextView>(R.id.tv_lxkf).setOnClickListener {
            onContactServiceClick(it)
        }
    }

    override fun initData() {

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_feedback
    }

    private fun onTopBackClick(view: View){
        finish()
    }

    private fun onBottomBackClick(view: View){
        finish()
    }

    /**
     * Each branch sets the code and recolours all four buttons, so only the chosen one uses
     * feedback_checked. An unmatched id leaves both the code and the colours unchanged.
     */
    private fun onFeedbackTypeChanged(group: RadioGroup, checkId: Int){
        when (checkId) {
            R.id.rb_gz -> {
                feedbackType = 3
                findViewById<RadioButton>(R.id.rb_jy).applyTextColor(resources.getColor(R.color.feedback_unchecked))
                findViewById<RadioButton>(R.id.rb_ts).applyTextColor(resources.getColor(R.color.feedback_unchecked))
                findViewById<RadioButton>(R.id.rb_gz).applyTextColor(resources.getColor(R.color.feedback_checked))
                findViewById<RadioButton>(R.id.rb_qt).applyTextColor(resources.getColor(R.color.feedback_unchecked))
            }
            R.id.rb_ts -> {
                feedbackType = 2
                findViewById<RadioButton>(R.id.rb_jy).applyTextColor(resources.getColor(R.color.feedback_unchecked))
                findViewById<RadioButton>(R.id.rb_ts).applyTextColor(resources.getColor(R.color.feedback_checked))
                findViewById<RadioButton>(R.id.rb_gz).applyTextColor(resources.getColor(R.color.feedback_unchecked))
                findViewById<RadioButton>(R.id.rb_qt).applyTextColor(resources.getColor(R.color.feedback_unchecked))
            }
            R.id.rb_jy -> {
                feedbackType = 1
                findViewById<RadioButton>(R.id.rb_jy).applyTextColor(resources.getColor(R.color.feedback_checked))
                findViewById<RadioButton>(R.id.rb_ts).applyTextColor(resources.getColor(R.color.feedback_unchecked))
                findViewById<RadioButton>(R.id.rb_gz).applyTextColor(resources.getColor(R.color.feedback_unchecked))
                findViewById<RadioButton>(R.id.rb_qt).applyTextColor(resources.getColor(R.color.feedback_unchecked))
            }
            R.id.rb_qt -> {
                feedbackType = 99
                findViewById<RadioButton>(R.id.rb_jy).applyTextColor(resources.getColor(R.color.feedback_unchecked))
                findViewById<RadioButton>(R.id.rb_ts).applyTextColor(resources.getColor(R.color.feedback_unchecked))
                findViewById<RadioButton>(R.id.rb_gz).applyTextColor(resources.getColor(R.color.feedback_unchecked))
                findViewById<RadioButton>(R.id.rb_qt).applyTextColor(resources.getColor(R.color.feedback_checked))
            }
        }
    }

    private fun onResultMessage(msg: String){
        ToastUtils.showToast(msg)
        finish()
    }

    private fun onSubmitClick(view: View){
        // The phone is checked first: its raw text must be exactly 11 characters and also pass
        // isValidPhone. A 10-digit entry stops here before the content is looked at.
        if(findViewById<EditText>(R.id.et_phone).text.toString().length != 11 || !findViewById<EditText>(R.id.et_phone).text.toString().isValidPhone()){
            ToastUtils.showToast("请输入正确的手机号码")
            return
        }
        // trim with it <= ' ' strips spaces and control characters from both ends, so content made
        // only of spaces counts as empty. The phone conditions were already met by the check
        // above, so in practice only empty content reaches this toast.
        if(TextUtils.isEmpty(findViewById<EditText>(R.id.et_idea).text.toString().trim { it <= ' ' }) || TextUtils.isEmpty(findViewById<EditText>(R.id.et_phone).text.toString().trim { it <= ' ' }) || findViewById<EditText>(R.id.et_phone).text.toString().length != 11){
            ToastUtils.showToast("反馈内容或者联系人不能为空")
            return
        }

        // The content and phone are trimmed the same way as in the checks. feedbackType comes from
        // the radio selection.
        val request = FeedbackRequest()
        request.appSource = "ljql"
        request.appVersion = AppInfo.versionName()
        request.deviceId = EncryptionDeviceIDUtil.getDeviceId()
        request.content = findViewById<EditText>(R.id.et_idea).text.toString().trim { it <= ' ' }
        request.contactInformation = findViewById<EditText>(R.id.et_phone).text.toString().trim { it <= ' ' }
        request.feedbackType = this.feedbackType
        // No result is returned here. The outcome arrives through the observer registered in
        // observeViewModel.
        viewModel.submitFeedback(request)
    }

    private fun onContactServiceClick(view: View){
        showContactDialog()
    }

    fun showContactDialog(){
        // Creating the dialog only once keeps a single Dialog object across repeated taps.
        if(dialog == null) {
            dialog = Dialog(this, R.style.ContactDialogStyle)
        }
        // The layout and both listeners are set again on every call, which replaces the views and
        // handlers of the reused dialog.
        dialog!!.setContentView(R.layout.dialog_contact)
        dialog!!.findViewById<View>(R.id.iv_close).setOnClickListener {
            onDialogCloseClick(it)
        }
        dialog!!.findViewById<View>(R.id.tv_copy_contact).setOnClickListener {
            copyContactNumber(it)
        }
        // With this setting, a tap outside the dialog also closes it, in addition to the close
        // icon.
        dialog!!.setCanceledOnTouchOutside(true)
        dialog!!.show()
    }

    private fun onDialogCloseClick(view: View){
        // The !! holds here because this handler is only attached after showContactDialog has
        // assigned dialog.
        dialog!!.dismiss()
    }

    private fun copyContactNumber(view: View){
        // The text copied is a fixed literal, not read from the dialog's views. The label passed
        // with it is only a tag.
        val cmb = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        //创建ClipData对象
        //第一个参数只是一个标记，随便传入。
        //第二个参数是要复制到剪贴板的文本。
        val clipData = ClipData.newPlainText("Label", "123456789")
        //传入clipdata对象.
        cmb.setPrimaryClip(clipData)
        // The toast uses the application context, which keeps it independent of the dialog being
        // shown.
        Toast.makeText(application, "复制成功", Toast.LENGTH_SHORT).show()
    }
}
