/*
 * Shows a list of solar terms loaded from a remote host and opens a detail screen when one is
 * tapped. initView builds the adapter and click listener. loadData then runs checkAppKey, which
 * either requests an app key through a callback or uses the stored one, and both paths end in
 * fetchSolarTerms. The request runs in a coroutine whose job is kept so onDestroy can cancel it.
 * The "isFirst4" preference is set in initView and consumed once in onResume.
 */
package com.landalix.fhjjew.hshjw.sollaar

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import app.common.util.checkPermission
import app.common.util.storagePermissions
import app.common.util.bindViewGroup
import app.core.util.PreferenceStore
import android.text.TextUtils
import shared.core.util.helper.StatusBarHelper
import app.net.host.PolicyHost
import com.ahdje.hdjdke.vbcnmd.SolarTerm
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lq.clear.vertical.R
import com.ny.key.AccountCallBack
import com.ny.key.KeyInfro
import com.landalix.fhjjew.hshjw.bbase.AppBaseFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import me.jessyan.autosize.utils.LogUtils

class SolarTermFragment : AppBaseFragment() {
    private var adapter: SolarTermAdapter? = null

    private var solarJob: Job? = null
    /**
     * Filled from preferences or from the key callback; a null value becomes "" when the request
     * is built.
     */
    private var appKey: String? = ""
    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The body runs only through the permission helper's callback, so nothing is selected or
        // opened unless that callback fires.
        requireActivity().checkPermission(storagePermissions) {
            if (this.adapter!!.data != null) {
                if (this.adapter!!.data!!.size > 0) {
                    // Every row is cleared first, so after a tap only the tapped position is
                    // marked selected.
                    for (i in 0 until this.adapter!!.data!!.size) {
                        this.adapter!!.data!![i].selector = false
                    }
                    this.adapter!!.data!![position].selector = true
                    this.adapter!!.notifyDataSetChanged()
                }
            }
            // The detail screen gets the tapped term's id under the "jieqiid" extra.
            startActivity(
                Intent(
                    requireActivity(), SSKDJRB::class.java
                )
                    .putExtra(
                        "jieqiid", ( this.adapter!!.data!![position]).getJieqiid()
                    )
            )
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // The job stays null until fetchSolarTerms has run.
        if (solarJob!= null) {
            solarJob?.cancel()
        }
    }

    override fun onResume() {
        super.onResume()
        // Because initView sets this flag to true, the view group is bound on the first resume
        // after the view is created, not on later resumes.
        if (PreferenceStore.getBoolean("isFirst4")) {
            PreferenceStore.put("isFirst4", false)
            requireActivity().bindViewGroup(requireView().findViewById<FrameLayout>(R.id.fy_solat_))
        }

    }

    private fun fetchSolarTerms() {
        // The scope is not tied to the fragment's lifecycle, so the kept job is the only handle
        // for cancelling the request.
        solarJob =  CoroutineScope(Dispatchers.Main).launch {
            try {
                val response = PolicyHost(3).host
                    .getSolarTerms(appKey ?:"")
                // Any message other than "ok" is logged and the list is left unchanged.
                if ("ok" != response.msg) {
                    LogUtils.e(response.msg)
                } else {
                    adapter!!.setList(response.result.list as MutableList<SolarTerm>)
                }
            } catch (e: Exception) {
                // A failed request is only logged, so the list keeps whatever it showed before.
                LogUtils.e(e.toString())
            }
        }

    }

    fun fetchAppKey() {
        KeyInfro.getAcccount(
            "ljql",
            false,
            "hzlqwl",
            object : AccountCallBack {
                override fun jishuInfro(str : String?) {
                    // The fetch that follows runs even if the callback delivers null, with an
                    // empty key.
                    this@SolarTermFragment.appKey = str ?: ""
                    PreferenceStore.put("appkey", str)
                    fetchSolarTerms()
                }
            }
        )
    }

    fun checkAppKey() {
        appKey = PreferenceStore.getString("appkey")
        // Without a stored key, request one before loading the list
        if (TextUtils.isEmpty(appKey)) {
            fetchAppKey()
        } else {
            fetchSolarTerms()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_solar
    }

    override fun loadData() {
        checkAppKey()
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun initView() {
        PreferenceStore.put("isFirst4", true)
        StatusBarHelper.adjustTopBar(requireActivity(),requireView().findViewById<RelativeLayout>(R.id.rl_cloud_top))
        adapter = SolarTermAdapter()
        requireView().findViewById<RecyclerView>(R.id.recycler_cloud).setAdapter(adapter)
        adapter!!.setOnItemClickListener { quickAdapter, itemView, position ->
            onItemClick(quickAdapter, itemView, position)
        }
        PreferenceStore.put("is_solat", true)
    }


}
