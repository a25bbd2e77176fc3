/*
 * Typed lookups for the second cooling screen. Each read calls findViewById on the activity's
 * current content, so they work only after setContentView, and a wrong view class under an id
 * fails at the read.
 */
package kotlinx.android.synthetic.main.activity_cooling2

import android.app.Activity
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.lq.clear.vertical.R

val Activity.rl_cooling: RelativeLayout get() = findViewById(R.id.rl_cooling)
val Activity.al_scan: LinearLayout get() = findViewById(R.id.al_scan)
val Activity.lav_cooling: LottieAnimationView get() = findViewById(R.id.lav_cooling)
val Activity.tv_cooling_one: TextView get() = findViewById(R.id.tv_cooling_one)
val Activity.tv_cooling_two: TextView get() = findViewById(R.id.tv_cooling_two)
val Activity.tv_scan_tip: TextView get() = findViewById(R.id.tv_scan_tip)
val Activity.tV_scan_progress: TextView get() = findViewById(R.id.tV_scan_progress)
/**
 * Both lists come back without adapters; the caller sets their layout managers and adapters.
 */
val Activity.ry_app: RecyclerView get() = findViewById(R.id.ry_app)
val Activity.ry_phone_cpu: RecyclerView get() = findViewById(R.id.ry_phone_cpu)
