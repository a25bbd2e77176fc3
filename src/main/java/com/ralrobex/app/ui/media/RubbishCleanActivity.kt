/*
 * Runs a two-phase cleaning screen: a timed scan ticks off six progress rows while a size counter
 * climbs to the manager's total. After the bottom button is tapped, a timed clearing sequence
 * zeroes that total and opens the result page. Both phases are RxJava interval streams observed on
 * the main thread and stored in one disposable field, so going back or pausing cancels whichever
 * is running.
 */
package com.ralrobex.app.ui.media

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.bvbd.fjjfj.vjkdl.RubbishSizeView
import com.lq.clear.vertical.R
import com.landalix.fhjjew.hshjw.bbase.BaseActivity

import java.util.concurrent.TimeUnit

import app.dialog.shared.tools.ExitDialog
import shared.core.util.helper.StatusBarHelper
import app.core.util.PreferenceStore
import app.common.util.base.ClickHelper
import app.data.base.manager.RubbishManager

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

class RubbishCleanActivity : BaseActivity() {
    /**
     * One tenth of RubbishManager's total at screen start, by integer division, so a total of 1005
     * gives 100. It sets the scan counter's step size and is the size passed to the result page.
     */
    private var rubbishSize: Int = 0

    private var paused: Boolean = false

    /**
     * Holds the latest sequence. startClearing replaces it only after the scan has completed,
     * because the clearing option appears only then.
     */
    private var disposable: Disposable? = null
    /**
     * Serves as both the button label and the state the click handler tests. The scan's completion
     * switches it to the clean-now label.
     */
    private var stopText = "停止"

    // layout resource id
    override fun getLayoutId(): Int = R.layout.activity_rubbish_clean

    override fun initView(savedInstanceState: Bundle?) {
        // Both flags are written as true every time this screen opens.
        PreferenceStore.put("isFirst", true)
        PreferenceStore.put("isFirst1", true)
        StatusBarHelper.adjustTopBar(this, findViewById<RelativeLayout>(R.id.rl_waste))
        StatusBarHelper.setBarMode(this, false)
        ClickHelper.bindClick(findViewById<ImageView>(R.id.iv_back), object : ClickHelper.OnClickListener {
            override fun onClick() {
                onBackPressed()
            }
        })
        ClickHelper.bindClick(findViewById<TextView>(R.id.tv_stop), object : ClickHelper.OnClickListener {
            override fun onClick() {
                // Until the scan finishes, the button goes through the same exit confirmation as
                // the back arrow.
                if (stopText.equals("停止")) {
                    onBackPressed();
                } else if (stopText.equals("立即清理")) {
                    findViewById<LinearLayout>(R.id.ll_clear_size).setVisibility(View.GONE)
                    findViewById<LinearLayout>(R.id.ll_content).setVisibility(View.GONE)
                    // Hiding the button also stops a second tap from starting another clearing
                    // sequence.
                    findViewById<TextView>(R.id.tv_stop).setVisibility(View.GONE)
                    findViewById<TextView>(R.id.tv_scan_finish1).setText("垃圾清理中…")
                    startClearing()
                }
            }
        })
        // The counter first animates from 0 to this tenth, for example 0 to 100 for a total of
        // 1000.
        rubbishSize = RubbishManager.instance().totalSize / 10
        findViewById<RubbishSizeView>(R.id.tv_rubbish_size).setDuration(1600)
        findViewById<RubbishSizeView>(R.id.tv_rubbish_size).animateTo("0",
                rubbishSize.toString())
        startProgressAnimation()
    }

    override fun initData() {
    }

    override fun onBackPressed() {
        if (!paused) {
            val exitDialog = ExitDialog(this)
            exitDialog.setCallback(object : ExitDialog.Callback {
                override fun onCancel() {
                    // Disposing first keeps the completion handler from changing the button or
                    // opening the result page after finish.
                    disposable?.dispose()
                    finish()
                }

                // Confirming leaves the running sequence untouched.
                override fun onConfirm() {
                }
            })
            exitDialog.show()
        }
    }

    override fun onPause() {
        super.onPause()
        // Leaving the foreground cancels the running sequence and closes the screen, so the scan
        // is not resumed. This also runs when openResultPage starts the next screen.
        disposable?.dispose()
        paused = false
        finish()
    }

    fun startClearing() {
        findViewById<LottieAnimationView>(R.id.lav_clear).playAnimation()
        // Emits 0 to 5, the first at once and then one per second, so completion comes about five
        // seconds after the tap. Only completion matters, since onNext does nothing.
        disposable = Observable.intervalRange(0L, 6L, 0L, 1000L, TimeUnit.MILLISECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnNext { }
                .doOnComplete {
                    // The manager's total is reset, while rubbishSize keeps its earlier value for
                    // the result page.
                    RubbishManager.instance().totalSize = 0
                    openResultPage()
                }
                .subscribe()
    }

    fun startProgressAnimation() {
        findViewById<ImageView>(R.id.iv_progress_complate_0).setVisibility(View.GONE)
        findViewById<ImageView>(R.id.iv_progress_complate_1).setVisibility(View.GONE)
        findViewById<ImageView>(R.id.iv_progress_complate_2).setVisibility(View.GONE)
        findViewById<ImageView>(R.id.iv_progress_complate_3).setVisibility(View.GONE)
        findViewById<ImageView>(R.id.iv_progress_complate_4).setVisibility(View.GONE)
        findViewById<ImageView>(R.id.iv_progress_complate_5).setVisibility(View.GONE)
        findViewById<ProgressBar>(R.id.progressbar_0).setVisibility(View.VISIBLE)
        findViewById<ProgressBar>(R.id.progressbar_1).setVisibility(View.VISIBLE)
        findViewById<ProgressBar>(R.id.progressbar_2).setVisibility(View.VISIBLE)
        findViewById<ProgressBar>(R.id.progressbar_3).setVisibility(View.VISIBLE)
        findViewById<ProgressBar>(R.id.progressbar_4).setVisibility(View.VISIBLE)
        findViewById<ProgressBar>(R.id.progressbar_5).setVisibility(View.VISIBLE)
        // Odd ticks complete the scan steps one after another
        disposable = Observable.intervalRange(0L,
                12L, 800L, 800L, TimeUnit.MILLISECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnNext { aLong: Long? ->
                    if (aLong == 1L) {
                        // Ticks come every 800 ms from 800 ms, so tick 1 lands at 1600 ms, as the
                        // first 1600 ms count ends. Each odd tick is 1600 ms after the previous
                        // one.
                        findViewById<ImageView>(R.id.iv_progress_complate_0).setVisibility(View.VISIBLE)
                        findViewById<ProgressBar>(R.id.progressbar_0).setVisibility(View.GONE)
                        findViewById<RubbishSizeView>(R.id.tv_rubbish_size).setDuration(1600)
                        // For a total of 1000 the counter runs 100 to 200 here, then 200 to 400,
                        // 400 to 600, 600 to 800, and 800 to 1000 at tick 9.
                        findViewById<RubbishSizeView>(R.id.tv_rubbish_size)
                                .animateTo((rubbishSize * 1).toString(), (rubbishSize * 2).toString())
                    } else if (aLong == 3L) {
                        findViewById<ImageView>(R.id.iv_progress_complate_1).setVisibility(View.VISIBLE)
                        findViewById<ProgressBar>(R.id.progressbar_1).setVisibility(View.GONE)
                        findViewById<RubbishSizeView>(R.id.tv_rubbish_size).setDuration(1600)
                        findViewById<RubbishSizeView>(R.id.tv_rubbish_size)
                                .animateTo((rubbishSize * 2).toString(), (rubbishSize * 4).toString())
                    } else if (aLong == 5L) {
                        findViewById<ImageView>(R.id.iv_progress_complate_2).setVisibility(View.VISIBLE)
                        findViewById<ProgressBar>(R.id.progressbar_2).setVisibility(View.GONE)
                        findViewById<RubbishSizeView>(R.id.tv_rubbish_size).setDuration(1600)
                        findViewById<RubbishSizeView>(R.id.tv_rubbish_size)
                                .animateTo((rubbishSize * 4).toString(), (rubbishSize * 6).toString())
                    } else if (aLong == 7L) {
                        findViewById<ImageView>(R.id.iv_progress_complate_3).setVisibility(View.VISIBLE)
                        findViewById<ProgressBar>(R.id.progressbar_3).setVisibility(View.GONE)
                        findViewById<RubbishSizeView>(R.id.tv_rubbish_size).setDuration(1600)
                        findViewById<RubbishSizeView>(R.id.tv_rubbish_size)
                                .animateTo((rubbishSize * 6).toString(), (rubbishSize * 8).toString())
                    } else if (aLong == 9L) {
                        findViewById<ImageView>(R.id.iv_progress_complate_4).setVisibility(View.VISIBLE)
                        findViewById<ProgressBar>(R.id.progressbar_4).setVisibility(View.GONE)
                        findViewById<RubbishSizeView>(R.id.tv_rubbish_size).setDuration(1600)
                        // This step ends at the manager's actual total, so the remainder lost by
                        // the division (5 of 1005) shows up here.
                        findViewById<RubbishSizeView>(R.id.tv_rubbish_size)
                                .animateTo((rubbishSize * 8).toString(), RubbishManager.instance().totalSize.toString())
                    }
                }
                .doOnComplete {
                    // Completion follows tick 11 at about 9.6 s and marks the sixth row, which no
                    // tick handles.
                    findViewById<ImageView>(R.id.iv_progress_complate_5).setVisibility(View.VISIBLE)
                    findViewById<ProgressBar>(R.id.progressbar_5).setVisibility(View.GONE)
                    stopText = "立即清理"
                    findViewById<TextView>(R.id.tv_scan_finish1).setText("扫描完成")
                    findViewById<TextView>(R.id.tv_stop).setText(stopText)
                }.subscribe()
    }

    fun openResultPage() {
        val intent = Intent(this, FinishActivity::class.java)
        // The result page gets 2 under from_statu and the one-tenth size, for example 100 for a
        // total of 1000.
        intent.putExtra("from_statu", 2);
        intent.putExtra("rubbishSize", rubbishSize)
        startActivity(intent)
        // Finishing drops this screen from the back stack, so returning from the result page skips
        // it.
        finish()
    }


}
