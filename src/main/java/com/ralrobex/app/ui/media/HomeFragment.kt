/*
 * Shows the home dashboard: battery level, health, voltage and temperature pushed from a
 * HomeViewModel LiveData, a storage usage score and size read from the data partition, and click
 * handlers that open the cleaning, scanning, speed-up, cooling and settings screens. Each screen
 * is opened only after a storage permission check. The clear, scan and waste buttons pass request
 * codes 1001 to 1003, and onActivityResult uses the same codes to open the matching screen once
 * the result comes back.
 */
package com.ralrobex.app.ui.media

import android.content.Intent
import android.os.BatteryManager
import android.os.Environment
import android.os.StatFs
import androidx.lifecycle.ViewModelProviders
import app.battery.util.base.model.BatteryInfo
import app.common.util.bindViewGroup
import app.common.util.base.ClickHelper
import app.core.util.PreferenceStore
import android.text.TextUtils
import app.core.util.ToastUtils as ToastHelper
import app.data.base.manager.RubbishManager
import app.common.util.checkPermission
import app.common.util.storagePermissions
import common.device.core.support.BatteryStatus
import app.common.util.checkExternalStorageManager as runWhenReady
import com.lq.clear.vertical.R
import com.landalix.fhjjew.hshjw.bbase.AppBaseFragment
import com.lorvono.main.ui.mine.SettingsActivity
import com.torlanor.ui.HomeViewModel
import com.torlanor.ui.CoolingActivity
import kotlinx.android.synthetic.main.fragment_home.*
import org.jetbrains.anko.support.v4.startActivity
import java.text.DecimalFormat

class HomeFragment : AppBaseFragment() {
    override fun getLayoutId() = R.layout.fragment_home

    /**
     * Called on each battery LiveData update. It fills the level text and progress bar, a health
     * label, the voltage and the temperature.
     */
    private fun bindBattery(info: BatteryInfo) {
        tv_electricity.text = "${info.level}%"
        battery_progressbar.progress = info.level
        // Only GOOD and COLD get the two higher labels. Every other health constant falls through
        // to the lowest label.
        when {
            info.health == BatteryManager.BATTERY_HEALTH_GOOD -> tv_dcjk.text = "优秀"
            info.health == BatteryManager.BATTERY_HEALTH_COLD -> tv_dcjk.text = "良好"
            else -> tv_dcjk.text = "较差"
        }
        tv_dcdy.text = info.voltage
        // The temperature is kept in the shared BatteryStatus singleton. An update with an empty
        // temperature therefore shows the last stored value instead of clearing it.
        if (!TextUtils.isEmpty(info.temperature)) {
            BatteryStatus.getInstance().temperature = info.temperature!!.toDouble()
        }
        tv_dcwd.text = "${BatteryStatus.getInstance().temperature}°C"
    }

    override fun onSetupViews() {
        requireActivity().bindViewGroup(ll_home_top)
        // Observing with this fragment as lifecycle owner means bindBattery runs only while the
        // fragment is active, and the observer is removed when the fragment is destroyed.
        ViewModelProviders.of(this).get(HomeViewModel::class.java).batteryLiveData
            .observe(this, { bindBattery(it) })
        // Percent of the data partition in use, truncated. Example: total 64 GiB and available 16
        // GiB gives 48/64*100 = 75.
        tv_opt_score.text = (((totalStorage() - availableStorage()) * 1.0F) / (totalStorage() * 1.0F) * 100).toInt().toString()
        // Sizes are divided by 1024³, so the units are GiB. With the same numbers this reads
        // 48.0GB/64.0GB.
        tv_storage_size.text =  "已用/共：" + DecimalFormat("#.0").format((totalStorage() - availableStorage()) * 1.0F / (1024 * 1024 * 1024) ) + "GB/" + DecimalFormat("#.0").format(totalStorage() * 1.0F / (1024 * 1024 * 1024) )+ "GB"

        ClickHelper.bindClick(iv_setting, object : ClickHelper.OnClickListener {
            override fun onClick() {
                requireActivity().checkPermission(storagePermissions) { startActivity<SettingsActivity>() }
            }
        })
        ClickHelper.bindClick(tv_btn_ljql, object : ClickHelper.OnClickListener {
            override fun onClick() {
                // The request code here must match the 1001 branch in onActivityResult, which
                // opens this same screen.
                requireActivity().checkPermission(storagePermissions, 1, requestCode = 1001) {
                    requireActivity().checkPermission(storagePermissions) {
                        // Opens the cleaner only when RubbishManager reports a total size above
                        // zero. Otherwise it shows a toast and stays on this screen.
                        if (RubbishManager.instance().totalSize <= 0) {

                            ToastHelper.show("暂无垃圾可清理")
                            return@checkPermission
                        }
                        startActivity<RubbishCleanActivity>()
                    }
                }
            }
        })
        ClickHelper.bindClick(ll_wxzq, object : ClickHelper.OnClickListener {
            override fun onClick() {
                requireActivity().checkPermission(storagePermissions, 1, requestCode = 1002) {
                    requireActivity().checkPermission(storagePermissions) {
                        startActivity<WechatScanActivity>()
                    }
                }
            }
        })
        ClickHelper.bindClick(ll_azbql, object : ClickHelper.OnClickListener {
            override fun onClick() {
                requireActivity().checkPermission(storagePermissions, 1, requestCode = 1003) {
                    requireActivity().checkPermission(storagePermissions) {
                        startActivity<WasteCleanActivity>()

                    }
                }
            }

        })
        ClickHelper.bindClick(ll_sjjs, object : ClickHelper.OnClickListener {
            override fun onClick() {
                // 600000 ms is ten minutes. A tap within ten minutes of the stored speed_time only
                // shows a toast.
                if (System.currentTimeMillis() - PreferenceStore.getLong("speed_time") <= 600000L) {
                    ToastHelper.show("您的手机状态已经很好了待会再来加速吧")
                } else {
                    requireActivity().checkPermission(storagePermissions) {
                        startActivity<CleanProgressActivity>()
                    }
                }
            }
        })

        ClickHelper.bindClick(ll_sjjw, object : ClickHelper.OnClickListener {
            override fun onClick() {
                requireActivity().checkPermission(storagePermissions) {
                    startActivity<CoolingActivity>()
                }
            }
        })
    }

    override fun onSetupExtras() {
    }

    /**
     * Maps the request codes sent by the three button handlers back to their screens. Each launch
     * goes through checkExternalStorageManager, imported here as runWhenReady. Unknown codes are
     * ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            1001 -> {
                runWhenReady { startActivity<RubbishCleanActivity>() }
            }
            1002 -> {

                runWhenReady { startActivity<WechatScanActivity>() }

            }
            1003 -> {
                runWhenReady { startActivity<WasteCleanActivity>() }

            }
            else -> {
            }
        }
    }

    /**
     * Block size times block count of the data directory's filesystem, in bytes. A new StatFs is
     * read on every call.
     */
    fun totalStorage(): Long {
        val stat = StatFs(Environment.getDataDirectory().path)
        val blockSize = stat.blockSize.toLong()
        val totalBlocks = stat.blockCount.toLong()
        return blockSize * totalBlocks
    }

    /**
     * Same as totalStorage but counts only available blocks. Subtracting this from totalStorage
     * gives the used bytes shown in the view.
     */
    fun availableStorage(): Long {
        val stat = StatFs(Environment.getDataDirectory().path)
        val blockSize = stat.blockSize.toLong()
        val availableBlocks = stat.availableBlocks.toLong()
        return blockSize * availableBlocks
    }

    override fun onResume() {
        super.onResume()
        // Writes false to isFirst1 only when the key already exists. An absent key stays absent.
        if (PreferenceStore.contains("isFirst1")) {
            PreferenceStore.put("isFirst1", false)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
