/*
 * Scans the device's photos, videos or both on a background thread, then shows them in a
 * four-column grid where the user selects up to ten items and deletes them after permission and
 * two confirmation steps. The file_type extra decides both the title and which media are loaded.
 * initView starts loadData, loadMedia fills mediaItems off the main thread, and on completion
 * showContent hides the scanning view and only then builds the adapter over that list. Selection
 * is kept in each MediaItem's isSelected flag and recounted from the adapter data after every
 * change.
 */
package com.ralrobex.app.ui.media

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import shared.core.util.helper.StatusBarHelper
import app.common.util.base.ClickHelper
import app.core.util.PreferenceStore as Prefs
import app.core.util.ToastUtils
import app.dialog.kit.core.DeleteSuccessDialog
import app.helper.kit.core.confirmDelete
import app.common.util.bindViewGroup
import app.helper.kit.core.verifyDelete
import app.common.util.checkPermission
import app.common.util.storagePermissions
import app.media.kit.core.MediaLibrary
import app.media.kit.core.MediaItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.ralrobex.app.ui.bbase.BaseActivity
import com.lorvono.list.adapter.MediaAdapter
import com.lq.clear.vertical.R
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class MediaCleanActivity : BaseActivity() {
    /**
     * Stays null until showContent runs setupRecyclerView, which is why every use goes through
     * safe calls.
     */
    private var adapter: MediaAdapter? = null
    /**
     * When the extra is missing the value is 1; a null intent or any value outside 1 to 3 leaves
     * the title as laid out and loads nothing, so the grid shows its empty view.
     */
    private var fileType: Int? = null // 1全部 2picture 3video
    /**
     * Filled by loadMedia before the grid exists and handed to the adapter in setupRecyclerView.
     */
    private val mediaItems = mutableListOf<MediaItem>()
    /**
     * Kept so that leaving the screen by back press or destroy can dispose the scan.
     */
    private var disposable: Disposable? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_media_clean
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarHelper.adjustTopBar(this, findViewById<RelativeLayout>(R.id.rl_waste))
        StatusBarHelper.setBarMode(this, true)
        Prefs.put("is_home_native", true)
        fileType = intent?.getIntExtra("file_type", 1)
        
        when(fileType) {
            1 -> findViewById<TextView>(R.id.tv_title).text = "视频、图片专清"
            2 -> findViewById<TextView>(R.id.tv_title).text = "图片专清"
            3 -> findViewById<TextView>(R.id.tv_title).text = "短视频专清"
        }
        
        ClickHelper.bindClick(findViewById<RelativeLayout>(R.id.rl_waste), object : ClickHelper.OnClickListener {
            override fun onClick() {
                onBackPressed()
            }
        })

        ClickHelper.bindClick(findViewById<TextView>(R.id.tv_clear), object : ClickHelper.OnClickListener {
            override fun onClick() {
                // The selection is taken when the permission callback runs, before the two dialogs
                // open, so deleteItems acts on that list.
                checkPermission(storagePermissions) {
                    val selectedItems = adapter?.data?.filter { it.isSelected }
                    confirmDelete(this@MediaCleanActivity, selectedItems?.size ?: 0) {
                        verifyDelete(this@MediaCleanActivity) { deleteItems(selectedItems) }
                    }
                }
            }
        })

        loadData()
    }


    private fun setupRecyclerView() {
        adapter = MediaAdapter(this)
        // Four columns per row, scrolling vertically.
        val layoutManager = GridLayoutManager(this, 4)
        layoutManager.orientation = GridLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        //设置空占位
        adapter!!.setEmptyView(R.layout.layout_empty_view)
        adapter!!.setNewData(mediaItems)
        
        adapter!!.setOnItemClickListener { baseAdapter, view, position ->
            onItemClick(baseAdapter, view, position)
        }
        updateSelectedCount()
    }

    private fun onItemClick(baseAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = baseAdapter.data[position] as MediaItem
        // The count is recomputed over all items on each tap.
        val selectedCount = adapter?.data?.filter { it.isSelected }?.size ?: 0
        
        // With 10 selected, tapping an unselected item only shows the toast, while tapping a
        // selected one still deselects it and the count drops to 9.
        if (selectedCount >= 10 && !item.isSelected) {
            // At most 10 items can be selected at once
            ToastUtils.show("一次最多删除10个文件")
        } else {
            item.isSelected = !item.isSelected
            baseAdapter.notifyItemChanged(position)
            updateSelectedCount()
        }
    }

    private fun updateSelectedCount() {
        // Zero covers both an empty selection and an adapter not yet built; the clear button is
        // then disabled and greyed.
        val selectedCount = adapter?.data?.filter { it.isSelected }?.size ?: 0
        if (selectedCount > 0) {
            findViewById<TextView>(R.id.tv_select_count).text = "已选择${selectedCount}张"
            findViewById<TextView>(R.id.tv_clear).isEnabled = true
            findViewById<TextView>(R.id.tv_clear).setTextColor(resources.getColor(R.color.color_333333))
        } else {
            findViewById<TextView>(R.id.tv_select_count).text = "已选择0张"
            findViewById<TextView>(R.id.tv_clear).isEnabled = false
            findViewById<TextView>(R.id.tv_clear).setTextColor(resources.getColor(R.color.color_959595))
        }
    }

    private fun loadData() {
        // No items are ever emitted, only completion matters: the scan runs on the io scheduler
        // and doOnComplete switches to the main thread to call showContent.
        disposable = Flowable.create<List<MediaItem>>({
            loadMedia(it)
        }, BackpressureStrategy.ERROR).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        .doOnComplete {
            showContent()
        }.subscribe()
    }

    private fun loadMedia(emitter: FlowableEmitter<List<MediaItem>>) {
        // For type 1 videos are added before photos, so videos come first in the grid.
        when(fileType) {
            1 -> {
                val videos = MediaLibrary.source(this).videos()
                val photos = MediaLibrary.source(this).photos()
                mediaItems.addAll(videos)
                mediaItems.addAll(photos)
            }
            2 -> {
                val photos = MediaLibrary.source(this).photos()
                mediaItems.addAll(photos)
            }
            3 -> {
                val videos = MediaLibrary.source(this).videos()
                mediaItems.addAll(videos)
            }
        }
        emitter.onComplete()
    }

    private fun deleteItems(selectedItems: List<MediaItem>?) {
        // A null or empty selection returns before any list change, refresh or dialog.
        if (selectedItems.isNullOrEmpty()) return
        
        // Remove from adapter
        selectedItems.forEach {
            // Only items whose files are deleted are removed from the list; the rest stay shown.
            if(MediaLibrary.source(this).delete(it)) {
                // Items whose delete returns false stay in the list and stay selected. Example: 3
                // selected, 1 fails, so 2 are removed and the count then shows 1.
                adapter?.data?.remove(it)
            }
        }
        // A full refresh is used because removals can come from any positions.
        adapter?.notifyDataSetChanged()
        updateSelectedCount()
        DeleteSuccessDialog(this).show()
    }

    private fun showContent() {
        findViewById<RelativeLayout>(R.id.rl_scaning).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_content).visibility = View.VISIBLE
        setupRecyclerView()
    }

    override fun loadAd() {
        val adContainer = findViewById<FrameLayout>(R.id.fl_g_a)

        bindViewGroup(adContainer)
    }
    
    override fun onBackPressed() {
        // Disposing first stops a running scan from calling showContent after the screen is left.
        disposable?.dispose()
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        disposable?.dispose()
    }
}
