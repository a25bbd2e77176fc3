package com.landalix.fhjjew.hshjw.gousdh.pahhdhe

import android.annotation.SuppressLint
import android.content.Intent
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.common.util.ext.requestPermission
import com.lq.clear.vertical.R
import com.landalix.fhjjew.hshjw.bbase.AppBaseFragment
import com.lorvono.main.ui.mine.FeedbackActivity
import app.core.util.ext.Emitter
import app.core.util.ext.AppModules

class FeedbackHomeFragment : AppBaseFragment() {

    override fun getLayoutRes(): Int {
        return 2131427399
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun initViews() {
        // requireActivity() and requireView() throw IllegalStateException if the fragment is
        // detached or has no view, so this must run after the view exists.
        AppModules.applyBackground(
            requireActivity(),
            requireView().findViewById<RelativeLayout>(R.id.home_camera_ll_bg)
        )
        // The complaint entry opens FeedbackActivity directly, with no permission request.
        Emitter.bindClick(requireView().findViewById<TextView>(R.id.tv_complaint)) {
            startActivity(
                Intent(requireActivity(), FeedbackActivity::class.java).putExtra(
                    "feedbackType",
                    1001
                )
            )
        }
        Emitter.bindClick(requireView().findViewById<LinearLayout>(R.id.ll_znbm)) {
            // The list screen is started only inside the requestPermission callback, so nothing
            // opens unless that callback runs.
            requireActivity().requestPermission {
                openWithType(3)
            }
        }

        Emitter.bindClick(requireView().findViewById<LinearLayout>(R.id.ll_tppf)) {
            requireActivity().requestPermission {
                openWithType(14)
            }
        }

        Emitter.bindClick(requireView().findViewById<LinearLayout>(R.id.ll_rxtx)) {
            requireActivity().requestPermission {
                openWithType(13)
            }
        }

        Emitter.bindClick(requireView().findViewById<LinearLayout>(R.id.ll_fgzh)) {
            requireActivity().requestPermission {
                openWithType(20)
            }
        }
    }

    private fun openWithType(type: Int) {
        startTypedActivity(type, false)
    }

    // withPermission is not read; the list screen only receives the type
    private fun startTypedActivity(type: Int, withPermission: Boolean) {
        // The key here is "type", not the "feedbackType" key that FeedbackActivity is given.
        startActivity(
            Intent(
                requireActivity(),
                FeedbackListActivity::class.java
            ).putExtra(
                "type",
                type
            )
        )
    }

    override fun onLoadComplete() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
