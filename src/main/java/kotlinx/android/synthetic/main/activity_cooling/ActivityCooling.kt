/*
 * Activity extension properties that find the cooling screen's views by id on each access, with no
 * caching. The declared property type is the cast, so a different view class under an id, or an id
 * missing from the current layout, fails when the property is read.
 */
package kotlinx.android.synthetic.main.activity_cooling

import android.app.Activity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.lq.clear.vertical.R
import com.torlanor.ui.CircleProgressView

val Activity.fl_a_container: FrameLayout get() = findViewById(R.id.fl_a_container)
val Activity.rl_cool_top: RelativeLayout get() = findViewById(R.id.rl_cool_top)
/**
 * The name iv_back also exists in activity_cooling_detailed's file, so a class that imports both
 * must alias one of them.
 */
val Activity.iv_back: ImageView get() = findViewById(R.id.iv_back)
val Activity.tv_to_cooling: TextView get() = findViewById(R.id.tv_to_cooling)
val Activity.tv_temp_one: TextView get() = findViewById(R.id.tv_temp_one)
val Activity.tv_temp_c: TextView get() = findViewById(R.id.tv_temp_c)
val Activity.tv_tem_tip: TextView get() = findViewById(R.id.tv_tem_tip)
/**
 * The layout must hold a CircleProgressView under this id for the cast to succeed.
 */
val Activity.circle_progress: CircleProgressView get() = findViewById(R.id.circle_progress)
val Activity.iv_zhizheng: ImageView get() = findViewById(R.id.iv_zhizheng)
val Activity.iv_phone_cooling_zhizhen: ImageView get() = findViewById(R.id.iv_phone_cooling_zhizhen)
val Activity.iv_phone_cooling_zhizhen_bg: ImageView get() = findViewById(R.id.iv_phone_cooling_zhizhen_bg)
