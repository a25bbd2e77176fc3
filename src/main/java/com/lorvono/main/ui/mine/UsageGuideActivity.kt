/*
 * Shows a usage hint in a window anchored to the bottom at full width, playing a frame animation
 * for as long as the activity lives. It extends AppCompatActivity directly, so it sets its own
 * content view and does not use the shared base activity's setup.
 */
package com.lorvono.main.ui.mine

import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.lq.clear.vertical.R

class UsageGuideActivity : AppCompatActivity() {

    private val viewCache = mutableMapOf<Int, View>()

    private var animation: AnimationDrawable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_usage_guide)
        // Gravity, width and height only take effect once the changed attributes are assigned back
        // to the window.
        window.setGravity(Gravity.BOTTOM)
        val layoutParams = window.attributes
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.attributes = layoutParams

        val iv_usage_anim = (findView(R.id.iv_usage_anim) as ImageView)
        // The image in the layout must be an animation drawable, because the cast depends on it.
        animation = iv_usage_anim.drawable as AnimationDrawable
        animation?.start()
    }


    override fun onDestroy() {
        super.onDestroy()
        // Only a running animation is stopped, so that its frame updates end together with the
        // screen.
        if (animation != null && animation!!.isRunning) {
            animation?.stop()
        }
    }

    // Looks up a view by id, caching only views that were found
    fun findView(androidId: Int): View? {
        var view = viewCache[androidId]
        if (view == null) {
            view = findViewById(androidId)
            if (view != null) {
                viewCache[androidId] = view
            }
        }
        return view
    }

}
