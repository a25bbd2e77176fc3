/*
 * Runs a timed scan screen whose five progress rows are ticked off one per second by a background
 * stream, then turns the bottom button into the way forward to the clean animation. On entry it
 * reads the last clean time and, if that was under five minutes ago, jumps straight to
 * FinishActivity without scanning. Otherwise it picks a random size, stores it in AppCommonUtil
 * for WechatScanAnimActivity and shows it. What the bottom button does depends on stopBtnStr,
 * which changes only when the stream completes. Back and the top bar both open an exit dialog, and
 * only its cancel stops the stream and closes the screen.
 */
package com.ralrobex.app.ui.media

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import app.common.shared.tools.AppCommonUtil
import app.dialog.shared.tools.ExitDialog
import app.common.util.base.ClickHelper
import shared.core.util.helper.StatusBarHelper
import app.core.util.PreferenceStore
import com.airbnb.lottie.LottieAnimationView
import com.bvbd.fjjfj.vjkdl.RubbishSizeView
import com.lq.clear.vertical.R
import com.landalix.fhjjew.hshjw.bbase.BaseActivity
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.Date
import kotlin.random.Random

class WechatScanActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.activity_wechat_scan

    override fun initViews() {
    }

    private val viewCache = mutableMapOf<Int, View>()
    /**
     * Caches each found view by id; a null lookup is not cached, so a missing id is searched again
     * on every call.
     */
    fun findCachedView(id: Int): View? = viewCache[id] ?: findViewById<View?>(id)?.also { viewCache[id] = it }
    /**
     * Holds the scan subscription so that the dialog's cancel and onDestroy can stop it.
     */
    private var disposable: Disposable? = null
    /**
     * Chooses what tv_stop does: "停止" opens the exit dialog and "立即清理" starts the clean animation;
     * doOnComplete is the only place that switches it.
     */
    private var stopBtnStr: String = "停止"

    override fun onBackPressed() {
        // Back never closes the screen directly; it only shows the dialog.
        val exitDialog = ExitDialog(this);
        exitDialog.setCallback(object : ExitDialog.Callback{
            override fun onConfirm() {

            }

            // Cancel is the only callback that disposes the scan and finishes; onConfirm does
            // nothing, so the scan keeps running.
            override fun onCancel() {
                disposable?.dispose()
                finish()
            }


        })
        exitDialog.show()

    }


    override fun initData(savedInstanceState: Bundle?) {
        // Both flags are set to true on every entry to this screen.
        PreferenceStore.put("isFirst", true)
        PreferenceStore.put("isFirst1", true)

        StatusBarHelper.adjustTopBar(this, findCachedView(R.id.rl_waste ) as RelativeLayout)
        StatusBarHelper.setBarMode(this, false)
        ClickHelper.bindClick(findCachedView(R.id.rl_waste ) as RelativeLayout,
            object : ClickHelper.OnClickListener {
                override fun onClick() {
                    onBackPressed()
                }
            })

        ClickHelper.bindClick(findCachedView(R.id.tv_stop ) as TextView,
            object : ClickHelper.OnClickListener {
                override fun onClick() {
                    if ("停止".equals(stopBtnStr)) {
                        onBackPressed()
                    } else if ("立即清理".equals(stopBtnStr)) {
                        val intent = Intent(this@WechatScanActivity, WechatScanAnimActivity::class.java)
                        // Records the clean time before leaving, so the five-minute check below
                        // can redirect the next entry.
                        PreferenceStore.put("wx_time", Date().time)
                        startActivity(intent)
                        finish()
                    }
                }

            })

        // Skip the scan when the last clean was less than five minutes ago
        val elapsed: Long  = Date().time - PreferenceStore.get("wx_time")
        // Example: a wx_time stored 120000 ms ago gives elapsed 120000, which is below 300000, so
        // the screen redirects.
        if (elapsed < 60L * 5 * 1000) {
            val intent = Intent(this, FinishActivity::class.java)
            intent.putExtra("from_statu", 5)
            startActivity(intent)
            finish()
            // Returning here keeps the random size and the scan from starting on an activity that
            // is already finishing.
            return
        }
        // The upper bound is exclusive, so the value falls in 60..149.
        val randint = Random.Default.nextInt(60,150)
        // Stored so that WechatScanAnimActivity can read the same value through getSize.
        AppCommonUtil.instance().setSize(randint)
        (findCachedView(R.id.tv_rubbish_size ) as RubbishSizeView).setNumberString(randint.toString())

        startScan()
    }

    fun startScan() {
        // Emits the scan steps 0..5, one second apart
        disposable = Flowable.create<Int>({ e ->
            e.onNext(0)
            // subscribeOn(Schedulers.io()) keeps these sleeps off the main thread; an interrupted
            // sleep is swallowed and the next step is emitted at once.
            try {
                Thread.sleep(1000L)
            } catch (e: Exception) {

            }
            e.onNext(1)
            try {
                Thread.sleep(1000L)
            } catch (e: Exception) {

            }
            e.onNext(2)
            try {
                Thread.sleep(1000L)
            } catch (e: Exception) {

            }
            e.onNext(3)
            try {
                Thread.sleep(1000L)
            } catch (e: Exception) {

            }
            e.onNext(4)
            try {
                Thread.sleep(1000L)
            } catch (e: Exception) {

            }
            // The last step waits only 50 ms before the stream completes.
            e.onNext(5)
            try {
                Thread.sleep(50L)
            } catch (e: Exception) {
            }

            // Completion reaches doOnComplete on the main thread; with only six items, the ERROR
            // backpressure strategy has nothing to overflow.
            e.onComplete()
        }, BackpressureStrategy.ERROR).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).doOnNext { step ->
            when (step) {
                // Step 0 has no branch, so the first row stays unchanged until step 1 arrives a
                // second later.
                1 -> {

                    (findCachedView(R.id.tv_progress_name_1 ) as TextView).setText("查杀完成")
                    (findCachedView(R.id.iv_progress_complate_1 ) as ImageView).setVisibility(View.VISIBLE)
                    (findCachedView(R.id.progressbar_1 ) as ProgressBar).setVisibility(View.GONE)
                }
                2 -> {


                    (findCachedView(R.id.tv_progress_name_2 ) as TextView).setText("清理完成")
                    (findCachedView(R.id.iv_progress_complate_2 ) as ImageView).setVisibility(View.VISIBLE)
                    (findCachedView(R.id.progressbar_2 ) as ProgressBar).setVisibility(View.GONE)
                }
                3 -> {


                    (findCachedView(R.id.tv_progress_name_3 ) as TextView).setText("清理完成")
                    (findCachedView(R.id.iv_progress_complate_3 ) as ImageView).setVisibility(View.VISIBLE)
                    (findCachedView(R.id.progressbar_3 ) as ProgressBar).setVisibility(View.GONE)
                }
                4 -> {

                    (findCachedView(R.id.tv_progress_name_4 ) as TextView).setText("清理完成")
                    (findCachedView(R.id.iv_progress_complate_4 ) as ImageView).setVisibility(View.VISIBLE)
                    (findCachedView(R.id.progressbar_4 ) as ProgressBar).setVisibility(View.GONE)
                }
                5 -> {


                    (findCachedView(R.id.tv_progress_name_5 ) as TextView).setText("清理完成")
                    (findCachedView(R.id.iv_progress_complate_5 ) as ImageView).setVisibility(View.VISIBLE)
                    (findCachedView(R.id.progressbar_5 ) as ProgressBar).setVisibility(View.GONE)
                }
            }
        }.doOnComplete {
            (findCachedView(R.id.lot_ani_wx ) as LottieAnimationView).setVisibility(View.GONE);
            (findCachedView(R.id.iv_wx_scan_end ) as ImageView).setVisibility(View.VISIBLE)
            // From now on, a tap on tv_stop goes to the clean animation instead of the exit
            // dialog.
            stopBtnStr = "立即清理"
            (findCachedView(R.id.tv_stop ) as TextView).setText("立即清理")
        }.subscribe()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing stops any pending steps from updating views after the activity is destroyed.
        disposable?.dispose()
    }
}
