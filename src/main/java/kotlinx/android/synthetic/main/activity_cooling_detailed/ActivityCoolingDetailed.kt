/*
 * Detailed cooling screen lookups; iv_back repeats a name from activity_cooling, so importing both
 * clashes.
 */
package kotlinx.android.synthetic.main.activity_cooling_detailed

import android.app.Activity
import android.widget.ImageView
import android.widget.RelativeLayout
import com.lq.clear.vertical.R

val Activity.rl_top: RelativeLayout get() = findViewById(R.id.rl_top)
val Activity.iv_back: ImageView get() = findViewById(R.id.iv_back)
