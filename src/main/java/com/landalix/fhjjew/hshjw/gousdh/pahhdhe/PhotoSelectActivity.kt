/*
 * Shows the device's images in a four-column grid with a camera cell first, lets the user pick one
 * image or, when selectType is 7, exactly two, and passes the chosen paths to PhotoCropActivity or
 * PhotoEditActivity. initView reads the intent extras, builds GalleryAdapter over the same
 * photoBeans list and fills it through loadGalleryImages. Item clicks keep selectedPositions,
 * selectedPaths or selectedUrls and the adapter's check marks in step. The confirm button checks
 * storage permission before goNext. onActivityResult takes a captured photo, registers it, reloads
 * the grid after a delay and preselects position 1.
 */
package com.landalix.fhjjew.hshjw.gousdh.pahhdhe

import android.app.Activity
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.common.util.base.ClickHelper
import shared.core.util.helper.StatusBarHelper
import app.core.util.ToastUtils
import app.common.util.bindViewGroup
import app.common.util.cameraPermissions
import app.common.util.checkPermission
import app.common.util.storagePermissions

import com.chad.library.adapter.base.listener.GridSpanSizeLookup
import com.lq.clear.vertical.R
import com.landalix.fhjjew.hshjw.bbase.BaseActivity
import com.landalix.fhjjew.hshjw.gousdh.GalleryAdapter
import com.landalix.fhjjew.hshjw.gousdh.PhotoBean
import app.main.feature.ui.dialog.LoadingDialog

import java.io.File

import org.greenrobot.eventbus.EventBus

// 图片选择
class PhotoSelectActivity : BaseActivity() {
    /**
     * Read from the "isCameraToGallery" extra; when true, "111" is posted on EventBus after
     * leaving for the next screen and when the camera cell is tapped.
     */
    var cameraToGallery: Boolean = false
    private var loadingDialog:LoadingDialog ?=null
    var adapter: GalleryAdapter ? =null
    /**
     * Compared in onActivityResult, which then expects the image path in the "imageUri" extra.
     */
    val requestCode:Int = 1
    /**
     * 7 is the two-image mode. 2, 3, 6, 14 and 20 lead to PhotoCropActivity and 13 to
     * PhotoEditActivity. Any other value, including the default 1, makes goNext do nothing once an
     * image is chosen.
     */
    var selectType:Int = 1
    private val photoBeans: MutableList<PhotoBean> = ArrayList()
    /**
     * Keys are adapter positions. Type 7 holds up to two entries and other types at most one.
     */
    var selectedPositions: MutableMap<Int,Boolean> = LinkedHashMap()//位置
    /**
     * Used only in type 7. Taps add paths in order, and goNext sends the first as "imageUri" and
     * the second as "imageUri_one".
     */
    val selectedPaths: MutableList<String> = ArrayList()//多图片支持
    /**
     * Single-selection counterpart of selectedPaths, holding at most one path.
     */
    val selectedUrls: MutableList<String> = ArrayList()
    override fun getLayoutId(): Int {
        return R.layout.activity_photo_selete
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Ignores other request codes, cancelled results and results with no data or no "imageUri"
        // extra.
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            data?.let {
                val imagePath = it.getStringExtra("imageUri")
                imagePath?.let {
                    // The MediaStore insert is skipped only for OPPO or XIAOMI on API 29 or
                    // higher. For example, a XIAOMI phone on API 30 passes the outer test but
                    // fails the inner one. Any exception from the insert is swallowed.
                    if ((Build.MANUFACTURER.uppercase() != "OPPO") || (Build.VERSION.SDK_INT < 29)) {
                        if ((Build.MANUFACTURER.uppercase() != "XIAOMI") || (Build.VERSION.SDK_INT < 29)) {
                            try {
                                val values = ContentValues()
                                values.put(MediaStore.Images.Media.DATA, imagePath)
                                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
                                contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                            }catch (e:Exception){
                            }

                        }
                    }

                    // The scan broadcast is sent on every device, whether or not the insert ran.
                    sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://$imagePath")))
                    // The reload is posted 1000 ms later on the current thread's looper, so the
                    // selection reset below runs before the grid is rebuilt.
                    android.os.Handler().postDelayed(Runnable {
                        loadGalleryImages(this)
                    }, 1000)
                    // Earlier choices are cleared and position 1 is marked, the first image cell
                    // after the camera cell at 0. The captured path is stored without waiting for
                    // the reload.
                    adapter!!.clearChecked()
                    selectedPositions.clear()
                    selectedPaths.clear()
                    selectedUrls.clear()
                    selectedPositions[1] =true
                    // In two-image mode the captured photo counts as the first of two, hence
                    // "1/2".
                    if(selectType==7){
                        selectedPaths.add(imagePath)
                        adapter!!.setMultiChecked(1, true)//拍照点亮
                        findViewById<TextView>(R.id.tv_sure).text="下一步1/2"

                    }else{
                        selectedUrls.add(imagePath)
                        adapter!!.setChecked(1, true)//拍照点亮
                        findViewById<TextView>(R.id.tv_sure).text="下一步"
                    }
                    // Only cell 1 is redrawn here. The delayed reload later redraws the whole
                    // grid.
                    adapter?.notifyItemChanged(1)
                }
            }
        }
    }
    /**
     * 读取相册图片
     */
    fun loadGalleryImages(context: Context):List<String>? {
        // photoBeans is cleared before the query and keeps only the camera cell at position 0
        // when the query gives no cursor or no rows; null is returned then.
        photoBeans.clear()
        // Camera cell with an empty path. It is always index 0, so images start at index 1.
        photoBeans.add(PhotoBean("", 2))
        var images = mutableListOf<String>()
        val uri: Uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val resolver: ContentResolver = context.contentResolver

        // A null projection returns all columns. With no selection or sort order, rows arrive in
        // the provider's order.
        val cursor: Cursor? = resolver.query(uri, null, null, null, null)
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                // getColumnIndexOrThrow throws if the provider has no DATA column.
                val path: String = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))
                // Takes the text after the last dot. "/x/a.JPG" gives "JPG", which lowercases to
                // an accepted "jpg". A path with no dot gives lastIndexOf -1, so the whole path is
                // tested and rejected.
                val s = path.substring(path.lastIndexOf(".") + 1, path.length)
                //过滤参差图片 如I492KlIa.webp
                when(s.lowercase()){
                    "jpg","png","jpeg","bmp"->{
                        // Rows whose file no longer exists on disk are dropped.
                        if (File(path).exists()) {
                            images.add(path)
                        }
                    }
                }



            }

            // Images are added in the reverse of cursor order, after the camera cell.
            for (path in images.reversed()) {
                photoBeans.add(PhotoBean(path,1))
            }
            // The adapter holds this same list, so a notify is enough to show the new contents.
            adapter?.notifyDataSetChanged()
            cursor.close()
            // The returned list keeps cursor order, unlike photoBeans.
            return images
        }
        // 无图片或加载失败
        cursor?.close()
        // In this case photoBeans holds only the camera cell and no notify is sent.
        return null
    }

    /**
     * The close icon just finishes. The confirm button goes through ClickHelper and needs storage
     * permission before goNext runs.
     */
    override fun initListeners() {
        findViewById<ImageView>(R.id.iv_close).setOnClickListener{
            finish()
        }
        findViewById<TextView>(R.id.tv_sure).also { sureButton ->
            ClickHelper.bindClick(sureButton, object : ClickHelper.OnClickListener {
                override fun onClick() {
                    this@PhotoSelectActivity.checkPermission(storagePermissions){
                        goNext()
                    }
                }
            })
        }
    }
    /**
     * Passed as the callback of the camera permission check on the camera cell.
     */
    fun emptyHook(){
        //一般什么都不需要

    }
    /**
     * 下一步
     */
    fun goNext() {

            // Two-image mode moves on only with exactly two paths. With fewer it shows a toast.
            if(selectType ==7){
            if (selectedPaths.size == 2) {
                var  intent = Intent(this@PhotoSelectActivity, PhotoCropActivity::class.java)
                intent.putExtra("type",selectType)
                intent.putExtra("imageUri", selectedPaths.get(0))
                intent.putExtra("imageUri_one", selectedPaths.get(1))
                startActivity(intent)
                finish()
                if(cameraToGallery){
                    // Posted after startActivity and finish, only when the screen was opened with
                    // isCameraToGallery.
                    EventBus.getDefault().post("111")
                }
            } else {
                ToastUtils.show("最少选择两张图片")
            }
        }else{
            // Only the first selected path is sent, and single mode never holds more than one.
            if (selectedUrls.size > 0) {
                when(selectType){
                    2,3,6,20->{
                        var  intent = Intent(this@PhotoSelectActivity, PhotoCropActivity::class.java)
                        intent.putExtra("type",selectType)
                        intent.putExtra("imageUri", selectedUrls.get(0))
                        startActivity(intent)
                        finish()
                        if(cameraToGallery){
                            EventBus.getDefault().post("111")
                        }
                    }
                    13->{
                        var  intent = Intent(this@PhotoSelectActivity, PhotoEditActivity::class.java)
                        intent.putExtra("type",selectType)
                        intent.putExtra("imageUri", selectedUrls.get(0))
                        startActivity(intent)
                        finish()
                        if(cameraToGallery){
                            EventBus.getDefault().post("111")
                        }
                    }
                    14->{
                        var  intent = Intent(this@PhotoSelectActivity, PhotoCropActivity::class.java)
                        intent.putExtra("type",selectType)
                        intent.putExtra("imageUri", selectedUrls.get(0))
                        startActivity(intent)
                        finish()
                        if(cameraToGallery){
                            EventBus.getDefault().post("111")
                        }
                    }




                }
            } else {
                ToastUtils.show("未选择照片")
            }
        }

    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarHelper.adjustTopBar(this, findViewById<RelativeLayout>(R.id.rl))
        // Storage permission is requested as soon as the screen opens.
        checkPermission(storagePermissions)
        selectType = intent.getIntExtra("type", 1)
        intent.getStringExtra("again")
        // Defaults to false when the extra is absent.
        cameraToGallery = intent.getBooleanExtra("isCameraToGallery", false)
        // Four columns. The span lookup below decides how wide each cell is.
        val layoutManager = GridLayoutManager(this, 4)
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL)
        findViewById<RecyclerView>(R.id.rv).layoutManager = layoutManager
        // With no item animator, notifyItemChanged redraws a cell without a change animation.
        findViewById<RecyclerView>(R.id.rv).itemAnimator = null


        // The adapter is built before the first load, so loadGalleryImages can notify it.
        adapter = GalleryAdapter(this, photoBeans,selectType)
        findViewById<RecyclerView>(R.id.rv).adapter = adapter
        loadGalleryImages(this)

        if(selectType ==7){


            // Two-image mode shows a "0/2" counter and the loading dialog. Other types show plain
            // "下一步".
            findViewById<TextView>(R.id.tv_sure).text="下一步0/2"

            // The dialog is created once and reused.
            if(loadingDialog ==null){
                loadingDialog = LoadingDialog(this)
            }
            loadingDialog!!.show()
        }else{
            findViewById<TextView>(R.id.tv_sure).text="下一步"
        }

        adapter!!.setGridSpanSizeLookup(object : GridSpanSizeLookup {
            // View type 2 takes 3 of the 4 columns. Every other type takes 1.
            override fun getSpanSize(gridLayoutManager: GridLayoutManager, viewType: Int, position: Int): Int {
                return when (viewType) {
                    1 ->{
                        1
                    }
                    2 ->{
                        3
                    }

                    else -> {
                        1
                    }
                }
            }
        })
        // Image taps change the selection. Camera taps ask for camera permission.
        adapter!!.setOnItemChildClickListener { adapter, view, position ->
            val bean: PhotoBean = adapter.data.get(position) as PhotoBean
            when (view.id) {
                    R.id.item_photo_photo -> {
                        if(selectType ==7){

                            // In two-image mode a tap toggles the cell. The position and the path
                            // are removed together, so both collections stay the same size.
                            if (selectedPositions.containsKey(position)) {
                                selectedPositions.remove(position)
                                this@PhotoSelectActivity.adapter!!.unselect(position)
                                selectedPaths.remove(bean.url)
                            } else {
                                // A third pick is refused with a toast and the current two stay
                                // selected.
                                if(selectedPositions.size <2){
                                    selectedPositions.put(position,true)
                                    selectedPaths.add(bean.url)
                                    this@PhotoSelectActivity.adapter!!.setMultiChecked(position, true)
                                }else{
                                    ToastUtils.show("至多选择2张照片哦~")
                                }
                            }
                            adapter.notifyItemChanged(position)
                            if(selectedPositions.isEmpty()){
                                findViewById<TextView>(R.id.tv_sure).text="下一步0/2"
                            }else{

                                // Shows the count, e.g. "下一步2/2" after two picks.
                                findViewById<TextView>(R.id.tv_sure).text="下一步"+selectedPositions .size+"/2"
                            }
                        }else{
                            // Tapping the selected cell clears everything. Tapping another cell
                            // replaces the selection.
                            if (selectedPositions.containsKey(position)) {
                                selectedPositions.clear()
                                this@PhotoSelectActivity.adapter!!.clearChecked()
                                selectedUrls.clear()
                                adapter.notifyItemChanged(position)
                            } else {
                                selectedPositions.clear()
                                this@PhotoSelectActivity.adapter!!.clearChecked()
                                selectedUrls.clear()
                                selectedPositions.put(position,true)
                                selectedUrls.add(bean.url)
                                this@PhotoSelectActivity.adapter!!.setChecked(position, true)
                                // The whole grid is redrawn because the check that was removed may
                                // sit on any other cell.
                                adapter.notifyDataSetChanged()

                            }
                        }

                    }
                    R.id.item_photo_camera -> {
                        if(cameraToGallery){
                            EventBus.getDefault().post("111")
                        }
                        // The 2 is passed on to checkPermission with the camera permissions. The
                        // callback does nothing.
                        this@PhotoSelectActivity.checkPermission(
                                cameraPermissions,
                                2
                        ){
                           //一般什么都不需要
                            emptyHook()
                        }
                    }
                    else -> {}
            }
        }
        val frameLayout = findViewById<FrameLayout>(R.id.fl_container)
        bindViewGroup(
            frameLayout
        )

    }
}
