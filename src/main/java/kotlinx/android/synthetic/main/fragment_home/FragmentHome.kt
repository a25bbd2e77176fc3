/*
 * Fragment extension properties that look up the home tab's views through requireView on each
 * access. requireView throws IllegalStateException when the fragment has no view, so these work
 * only between onCreateView returning and onDestroyView. Nothing is cached, so every read searches
 * the view tree again.
 */
package kotlinx.android.synthetic.main.fragment_home

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.lq.clear.vertical.R

val Fragment.ll_home_top: LinearLayout get() = requireView().findViewById(R.id.ll_home_top)
val Fragment.iv_setting: ImageView get() = requireView().findViewById(R.id.iv_setting)
val Fragment.tv_opt_score: TextView get() = requireView().findViewById(R.id.tv_opt_score)
val Fragment.tv_storage_size: TextView get() = requireView().findViewById(R.id.tv_storage_size)
val Fragment.tv_btn_ljql: TextView get() = requireView().findViewById(R.id.tv_btn_ljql)
val Fragment.tv_electricity: TextView get() = requireView().findViewById(R.id.tv_electricity)
/**
 * This is a ProgressBar, so the caller sets its progress rather than text.
 */
val Fragment.battery_progressbar: ProgressBar get() = requireView().findViewById(R.id.battery_progressbar)
val Fragment.tv_dcjk: TextView get() = requireView().findViewById(R.id.tv_dcjk)
val Fragment.tv_dcdy: TextView get() = requireView().findViewById(R.id.tv_dcdy)
val Fragment.tv_dcwd: TextView get() = requireView().findViewById(R.id.tv_dcwd)
val Fragment.ll_wxzq: LinearLayout get() = requireView().findViewById(R.id.ll_wxzq)
val Fragment.ll_azbql: LinearLayout get() = requireView().findViewById(R.id.ll_azbql)
val Fragment.ll_sjjs: LinearLayout get() = requireView().findViewById(R.id.ll_sjjs)
val Fragment.ll_sjjw: LinearLayout get() = requireView().findViewById(R.id.ll_sjjw)
