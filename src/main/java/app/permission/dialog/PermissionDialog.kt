/*
 * Shows a dimmed permission tip dialog whose explanation text is chosen by a numeric type. Its
 * confirm button calls back to the caller. setupViews wires the container and both buttons, and
 * showPermissionTip rewrites the content text.
 */
package app.permission.dialog

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.common.util.bindViewGroup
import com.lq.clear.vertical.R

class PermissionDialog(context: Context) : BaseDialog(context) {
    private val layoutId = R.layout.dialog_tip
    var hostContext: Context? = context
    interface ConfirmListener {
        fun onConfirm()
    }

    /**
     * Renames the generated setter on the JVM so it does not clash with the explicit
     * setListener(ConfirmListener), which has the same signature.
     */
    @set:JvmName("assignListener")
    var listener: ConfirmListener? = null

    fun setListener(listener: ConfirmListener) {
        this.listener = listener
    }

    override fun getExitAnimator(): Nothing? {
        return null
    }

    override fun getEnterAnimator(): Nothing? {
        return null
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun getDimAmount(): Float {
        return 0.8f
    }

    /***
     * 确认
     */
    private fun onSettingClick(view: View) {
        listener?.onConfirm()
        dismiss()
    }

    /**
     * 取消
     */
    private fun onCancelClick(view: View) {
        dismiss()
    }

    override fun setupViews() {
        // hostContext must be an Activity at this point; any other Context, or a null assigned to
        // it, makes the cast throw.
        var contextAc=hostContext as Activity
        contextAc.bindViewGroup(findViewById<FrameLayout>(R.id.fy_perr),1)
        // Confirm notifies listener, skipped when it is null, and then dismisses; cancel only
        // dismisses.
        findViewById<TextView>(R.id.bt_setting).setOnClickListener { onSettingClick(it) }
        findViewById<TextView>(R.id.tv_cancle).setOnClickListener { onCancelClick(it) }
    }

    /*
    根据权限类型设置说明文本
     */

    fun showPermissionTip(type:Int){
        // Types 0 and 1 give storage texts, 2 gives camera and 3 gives location. Any other value
        // leaves the current text, and a missing content view is skipped by the safe call.
        when(type){
            2->{
                 findViewById<TextView>(R.id.tv_permission_content)?.let { tvDesc->
                     tvDesc.text="需要访问您的“相机权限”，才能拍摄图片和视频，请开启权限，方便您继续使用功能"
                 }
            }
            1 -> {
                findViewById<TextView>(R.id.tv_permission_content)?.let { tvDesc->
                    tvDesc.text="需要访问您的“存储权限”，提供全面的管理文件服务，请开启权限"
                }
            }
            0 -> {
                findViewById<TextView>(R.id.tv_permission_content)?.let { tvDesc->
                    tvDesc.text="需要访问您的“存储权限”，用于读取和写入相册内容，请开启权限"
                }
            }
            3 -> {
                findViewById<TextView>(R.id.tv_permission_content)?.let { tvDesc->
                    tvDesc.text="需要访问您的“定位权限”，基于您的位置信息提供当地天气信息，请开启权限"
                }
            }
        }
    }

}
