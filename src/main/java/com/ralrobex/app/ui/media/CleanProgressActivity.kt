/*
 * Runs a four-step progress screen. On entry it sets two preference flags, fits the top bar and
 * back button, and waits for the ViewActions listener on tv_yjjs; its completion calls
 * startProgress, which resets every step and starts an Rx ticker on the main thread. Ticks mark
 * the first three steps done; completion marks the fourth, stores speed_time and opens
 * FinishActivity. The ticker's Disposable is the one state shared with onPause, where any pause
 * disposes it and closes the screen.
 */
package com.ralrobex.app.ui.media

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import app.common.util.bindViewGroup
import shared.core.util.helper.StatusBarHelper
import app.core.util.PreferenceStore
import app.common.utils.core.ViewActions
import com.airbnb.lottie.LottieAnimationView
import com.lq.clear.vertical.R
import com.landalix.fhjjew.hshjw.bbase.BaseActivity
import java.util.concurrent.TimeUnit
import org.jetbrains.anko.startActivity
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers

class CleanProgressActivity : BaseActivity() {

    @JvmField
    var disposable: Disposable? = null

    override fun getLayoutId() = R.layout.activity_manage_progress

    /**
     * Left empty: all work starts from initView and the listener's completion.
     */
    override fun initData() {
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Both flags are set on entry, even if the run is later interrupted.
        PreferenceStore.put("isFirst", true)
        PreferenceStore.put("isFirst1", true)
        StatusBarHelper.adjustTopBar(this, findViewById<RelativeLayout>(R.id.rl_waste))
        StatusBarHelper.setBarMode(this, false)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(onBackClick())
        // Progress starts only when this listener completes. The tv_yjjs label is hidden at that
        // point.
        ViewActions.instance.attach(findViewById<TextView>(R.id.tv_yjjs), object : ViewActions.Listener {
            override fun onComplete() {
                startProgress()
                findViewById<TextView>(R.id.tv_yjjs).visibility = View.GONE
            }
        })
        bindViewGroup(findViewById<FrameLayout>(R.id.fl_g_a))
    }

    /**
     * Leaving the screen disposes the ticker and closes it, so an interrupted run never reaches
     * completeLastStep: no result screen and no speed_time update.
     */
    override fun onPause() {
        super.onPause()
        // Before startProgress has run this is null, and the pause only finishes the screen.
        disposable?.dispose()
        // Any pause ends the screen, leaving the app included, so a new run starts from the
        // beginning.
        finish()
    }

    /**
     * Back needs no dispose of its own: finishing pauses the activity, and onPause disposes the
     * ticker.
     */
    private fun onBackClick() = View.OnClickListener { finish() }

    /**
     * Every step is reset to its pending state (spinner shown, tick icon hidden) before ticking,
     * so the steps complete in order.
     */
    private fun startProgress() {
        // The Lottie animation plays for the whole run and is cancelled in completeLastStep.
        findViewById<LottieAnimationView>(R.id.lav_clear).playAnimation()
        findViewById<ImageView>(R.id.iv_progress_complate_0).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_progress_complate_1).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_progress_complate_2).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_progress_complate_3).visibility = View.GONE
        findViewById<ProgressBar>(R.id.progressbar_0).visibility = View.VISIBLE
        findViewById<ProgressBar>(R.id.progressbar_1).visibility = View.VISIBLE
        findViewById<ProgressBar>(R.id.progressbar_2).visibility = View.VISIBLE
        findViewById<ProgressBar>(R.id.progressbar_3).visibility = View.VISIBLE
        // Nine ticks of 800 ms: steps finish at ticks 2, 4 and 6, the last one on completion
        disposable = Observable.intervalRange(0, 9, 800, 800, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { updateProgress(it) }
            .doOnComplete { completeLastStep() }
            .subscribe()
    }

    /**
     * Null and any tick other than 2, 4 or 6 fall through unchanged. With 800 ms ticks, the steps
     * complete 1.6 s apart.
     */
    private fun updateProgress(aLong: Long?) {
        // Ticks arrive on the main thread because of observeOn, so touching views here is allowed;
        // intervalRange alone emits on RxJava's computation scheduler.
        when {
            // Tick n arrives (n + 1) × 800 ms after start, so tick 2 lands at 2.4 s.
            aLong == 2L -> {
                findViewById<ImageView>(R.id.iv_progress_complate_0).visibility = View.VISIBLE
                findViewById<ProgressBar>(R.id.progressbar_0).visibility = View.GONE
            }
            // Tick 4 lands at 4.0 s.
            aLong == 4L -> {
                findViewById<ImageView>(R.id.iv_progress_complate_1).visibility = View.VISIBLE
                findViewById<ProgressBar>(R.id.progressbar_1).visibility = View.GONE
            }
            // Tick 6 lands at 5.6 s.
            aLong == 6L -> {
                findViewById<ImageView>(R.id.iv_progress_complate_2).visibility = View.VISIBLE
                findViewById<ProgressBar>(R.id.progressbar_2).visibility = View.GONE
            }
            else -> {}
        }
    }

    /**
     * Runs only after the last tick, so speed_time (epoch millis) records a run that was not
     * interrupted.
     */
    private fun completeLastStep() {
        // The last tick, 8, lands at 7.2 s and the range completes right after it, so the fourth
        // step shows at about 7.2 s.
        findViewById<ImageView>(R.id.iv_progress_complate_3).visibility = View.VISIBLE
        findViewById<ProgressBar>(R.id.progressbar_3).visibility = View.GONE
        findViewById<LottieAnimationView>(R.id.lav_clear).cancelAnimation()
        // Overwritten on each completed run, so it holds the latest one.
        PreferenceStore.put("speed_time", System.currentTimeMillis())
        navigateToResult()
    }

    /**
     * Finishing here keeps Back on the result screen from returning to the progress screen.
     */
    private fun navigateToResult() {
        // Anko's startActivity passes from_statu as an Int extra of 3.
        startActivity<FinishActivity>("from_statu" to 3)
        finish()
    }
}
