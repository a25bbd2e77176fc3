/*
 * Battery screen views, found again by findViewById on every access and never cached.
 */
package kotlinx.android.synthetic.main.activity_battery

import android.app.Activity
import android.widget.RelativeLayout
import android.widget.TextView
import com.lq.clear.vertical.R

val Activity.rl_battery: RelativeLayout get() = findViewById(R.id.rl_battery)
val Activity.tv_available_time: TextView get() = findViewById(R.id.tv_available_time)
