/*
 * Lists scanned APK files so the user can select some or all of them and delete them. initialize
 * wires the back, clear and select-all controls, then starts a scan on an IO thread. When the scan
 * completes on the main thread, initView builds the adapter over the scanned list. Item clicks and
 * the select-all toggle flip each item's isSelected flag, then call refreshSelectionUi to
 * recompute the count, the total size and the button states. Clearing passes through a confirm
 * dialog and a progress dialog before removeItems deletes the files and drops them from the
 * adapter.
 */
package com.ralrobex.app.ui.media

import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.junk.adapter.list.WasteAdapter
import com.landalix.fhjjew.hshjw.bbase.BaseActivity
import com.bvbd.fjjfj.vjkdl.RubbishSizeView
import com.lq.clear.vertical.R
import app.common.util.base.ClickHelper
import app.common.util.base.ClickHelper.OnClickListener as ClickAction
import shared.core.util.helper.StatusBarHelper
import app.core.util.ToastUtils as ToastUtil
import core.storage.scan.model.ScannedFile
import core.storage.scan.model.FileScanner
import core.storage.scan.model.FileSizeFormatter
import core.widget.dialog.ext.runInDialog
import app.common.util.bindViewGroup
import core.widget.dialog.ext.showClearConfirm
import core.widget.dialog.ext.showProgressDialog
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class WasteCleanActivity : BaseActivity() {

    /**
     * Holds the scan subscription; disposing it on back press or destroy stops the completion
     * callback, so initView does not run after the screen is gone.
     */
    private var disposable: Disposable? = null

    override fun onBackPressed() {
        disposable?.dispose()
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        disposable?.dispose()
    }

    private var adapter: WasteAdapter? = null
    /**
     * Tracks the select-all toggle; item clicks copy the icon's state back into it, so the next
     * toggle flips in the right direction.
     */
    private var selectAll = false

    private fun removeItems(apps: List<ScannedFile>?) {
        if (apps.isNullOrEmpty()) return
        // An item leaves the list only when delete returns true, so a file that fails to delete
        // stays listed and stays selected.
        for (item in apps) { if (FileScanner.getInstance(this).delete(item)) adapter?.data?.remove(item) }
        adapter?.notifyDataSetChanged()
        refreshSelectionUi()
        ToastUtil.showToast("\u6e05\u7406\u6210\u529f")
        findViewById<ImageView>(R.id.iv_all_selected).isSelected = false
    }

    private fun initView() {
        adapter = WasteAdapter(this)
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        // empty-state layout
        adapter!!.setEmptyView(R.layout.layout_waste_empty)
        // Relies on startScan having already assigned wasteFiles; it runs only from the scan's
        // completion callback.
        adapter!!.setNewData(wasteFiles)
        adapter!!.setOnItemClickListener { adapter, _, position ->
            val item = adapter.data[position] as ScannedFile
            item.isSelected = !item.isSelected
            adapter.notifyItemChanged(position)
            val selectedCount = this.adapter?.data?.count { it.isSelected }
            val totalCount = this.adapter?.data?.size
            // Everything counts as selected only when the two counts match; for example, 3 of 3
            // gives true and 2 of 3 gives false.
            val allSelected = selectedCount != null && selectedCount == totalCount
            findViewById<ImageView>(R.id.iv_all_selected).isSelected = allSelected
            selectAll = findViewById<ImageView>(R.id.iv_all_selected).isSelected
            refreshSelectionUi()
        }
        refreshSelectionUi()
    }
    private var wasteFiles: MutableList<ScannedFile> = mutableListOf()

    private fun startScan() {
        // The emitter never calls onNext. The result travels through the wasteFiles field instead,
        // and initView reads that field in doOnComplete on the main thread.
        disposable = Flowable.create(
            FlowableOnSubscribe<MutableList<ScannedFile>> { emitter ->
                // type 1: APK files
                val data = FileScanner.getInstance(this).getFilesByType(FileScanner.TYPE_APK)
                wasteFiles = data
                emitter.onComplete()
            }, BackpressureStrategy.ERROR
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnComplete { initView() }
            .subscribe()
    }

    override fun loadBanner() {
        val frameLayout: FrameLayout = findViewById(R.id.fl_g_a)
        bindViewGroup(frameLayout)
    }

    fun refreshSelectionUi() {
        // The select-all icon is disabled when the scan found nothing to select.
        findViewById<ImageView>(R.id.iv_all_selected).isEnabled = wasteFiles.size > 0
        val selectedCount = adapter?.data?.count { it.isSelected }
        if (selectedCount != null && selectedCount > 0) {
            // Shows the selected count over the total, for example 2 selected out of 5 items.
            findViewById<TextView>(R.id.tv_select_count).text = "\u5df2\u9009\uff1a$selectedCount/${adapter?.data?.size}"
            findViewById<TextView>(R.id.tv_clear).isEnabled = true
            val selectedItems = adapter?.data?.filter { it.isSelected }
            // Sizes are summed as Double and truncated to Long; for example, 1500 and 2500 give
            // 4000. The same formatted value fills both the size view and the clear button.
            val totalSize = selectedItems!!.sumOf { it.size.toDouble() }.toLong()
            findViewById<RubbishSizeView>(R.id.tv_rubbish_size).text = FileSizeFormatter.formatSize(totalSize)
            findViewById<TextView>(R.id.tv_clear).text = FileSizeFormatter.formatSize(totalSize)
        } else {
            findViewById<TextView>(R.id.tv_select_count).text = "\u5df2\u9009\uff1a0/${adapter?.data?.size}"
            // With nothing selected, the clear button is disabled and both labels show a fixed
            // 0MB.
            findViewById<TextView>(R.id.tv_clear).isEnabled = false
            findViewById<RubbishSizeView>(R.id.tv_rubbish_size).text = "0MB"
            findViewById<TextView>(R.id.tv_clear).text = "0MB"
        }
    }

    override fun initialize(savedInstanceState: Bundle?) {
        val wasteLayout: RelativeLayout = findViewById(R.id.rl_waste)
        StatusBarHelper.adjustTopBar(this, wasteLayout)
        StatusBarHelper.setBarMode(this, true)
        findViewById<ImageView>(R.id.iv_back).let { ClickHelper.bindClick(it, object : ClickAction { override fun onClick() { this@WasteCleanActivity.onBackPressed() } }) }
        // The selected items are captured once the user confirms. That list sets the progress
        // dialog's count and is then passed to removeItems inside runInDialog.
        findViewById<TextView>(R.id.tv_clear).let { ClickHelper.bindClick(it, object : ClickAction { override fun onClick() {
            val dialogActivity = this@WasteCleanActivity
            showClearConfirm(dialogActivity) {
                val selectedApps = dialogActivity.adapter?.data?.filter { it.isSelected }
                showProgressDialog(dialogActivity, selectedApps?.size ?: 0) {
                    runInDialog(dialogActivity) { removeItems(selectedApps) }
                }
            }
        } }) }

        findViewById<ImageView>(R.id.iv_all_selected).setOnClickListener {
            // The toggle applies the new state to every item, including items that were selected
            // one by one.
            selectAll = !selectAll
            for (item in adapter?.data.orEmpty()) { item.isSelected = selectAll }
            findViewById<ImageView>(R.id.iv_all_selected).isSelected = selectAll
            adapter?.notifyDataSetChanged()
            refreshSelectionUi()
        }
        // The scan starts only after all listeners are bound, so initView never runs before the
        // controls are wired.
        startScan()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_waste_clean
    }
}
