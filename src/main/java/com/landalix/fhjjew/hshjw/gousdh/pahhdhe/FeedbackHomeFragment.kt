/*
 * Builds a feedback home screen with one complaint entry and four tiles that open a photo
 * selection screen. All views are found through requireView(), so initViews must run after the
 * fragment's view exists. The complaint entry starts FeedbackActivity directly with a fixed
 * feedbackType extra. Each tile first goes through checkPermission with storagePermissions and
 * only then calls openWithType with its own integer. That call reaches startTypedActivity, which
 * starts PhotoSelectActivity.
 */
package com.landalix.fhjjew.hshjw.gousdh.pahhdhe

import android.annotation.SuppressLint
import android.content.Intent
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.common.util.checkPermission
import app.common.util.storagePermissions
import com.lq.clear.vertical.R
import com.landalix.fhjjew.hshjw.bbase.AppBaseFragment
import com.lorvono.main.ui.mine.FeedbackActivity
import app.common.util.click
import shared.core.util.helper.StatusBarHelper

class FeedbackHomeFragment : AppBaseFragment() {

    override fun getLayoutRes(): Int {
        return R.layout.fragment_feedback_home
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun initViews() {
        StatusBarHelper.adjustTopBar(
            requireActivity(),
            requireView().findViewById<RelativeLayout>(R.id.home_camera_ll_bg)
        )
        // Unlike the four tiles below, this entry opens without any permission check.
        requireView().findViewById<TextView>(R.id.tv_complaint).click {
            startActivity(
                Intent(requireActivity(), FeedbackActivity::class.java).putExtra(
                    "feedbackType",
                    1001
                )
            )
        }
        requireView().findViewById<LinearLayout>(R.id.ll_znbm).click {
            // openWithType runs only inside the callback handed to checkPermission, so the screen
            // opens only when that callback is invoked.
            requireActivity().checkPermission(storagePermissions) {
                openWithType(3)
            }
        }

        requireView().findViewById<LinearLayout>(R.id.ll_tppf).click {
            requireActivity().checkPermission(storagePermissions) {
                openWithType(14)
            }
        }

        requireView().findViewById<LinearLayout>(R.id.ll_rxtx).click {
            requireActivity().checkPermission(storagePermissions) {
                openWithType(13)
            }
        }

        requireView().findViewById<LinearLayout>(R.id.ll_fgzh).click {
            requireActivity().checkPermission(storagePermissions) {
                openWithType(20)
            }
        }
    }

    /**
     * Always passes false as the flag, so every tile takes the same launch path.
     */
    private fun openWithType(type: Int) {
        startTypedActivity(type, false)
    }

    // withPermission is not read; the list screen only receives the type
    private fun startTypedActivity(type: Int, withPermission: Boolean) {
        // The type integer is the only extra attached to the intent.
        startActivity(
            Intent(
                requireActivity(),
                PhotoSelectActivity::class.java
            ).putExtra(
                "type",
                type
            )
        )
    }

    /**
     * Left empty because all setup happens in initViews.
     */
    override fun onLoadComplete() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
