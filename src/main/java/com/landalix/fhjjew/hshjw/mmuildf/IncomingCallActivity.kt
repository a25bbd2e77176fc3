/*
 * Shows an incoming-call screen built from intent extras: the caller's name and number, an
 * optional looping vibration, an optional ringtone from the app's assets, and one of four
 * background images. All setup runs once in setupContent. The vibrator and media player it creates
 * are kept in fields so that onDestroy can stop and release them. Both call buttons only close the
 * screen, and closing is what ends the sound and vibration.
 */
package com.landalix.fhjjew.hshjw.mmuildf

import android.content.Context
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Vibrator
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.lq.clear.vertical.R
import com.landalix.fhjjew.hshjw.bbase.BaseActivity
import java.io.IOException

class IncomingCallActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_incoming_call

    private var vibrator: Vibrator? = null
    private var mediaPlayer: MediaPlayer? = null

    override fun initViews() {}

    override fun setupContent(savedInstanceState: Bundle?) {
        val tv_people = (findView(R.id.tv_people) as TextView)
        tv_people.text = intent.getStringExtra("people")
        val tv_number = (findView(R.id.tv_number) as TextView)
        tv_number.text = intent.getStringExtra("number")
        val vibration = intent.getBooleanExtra("vibration", false)
        if (vibration) {
            startVibration()
        }
        val voice = intent.getBooleanExtra("voice", false)
        if (voice) {
            playRingtone()
        }
        // Styles 1 to 4 each choose a background. Any other value, including the default 0, leaves
        // the layout's own image in place.
        val style = intent.getIntExtra("style", 0)
        when (style) {
            1 -> {
                val iv_style = (findView(R.id.iv_style) as ImageView)
                iv_style.setImageResource(R.mipmap.call_bg_1)
            }

            2 -> {
                val iv_style = (findView(R.id.iv_style) as ImageView)
                iv_style.setImageResource(R.mipmap.call_bg_2)
            }

            3 -> {
                val iv_style = (findView(R.id.iv_style) as ImageView)
                iv_style.setImageResource(R.mipmap.call_bg_3)
            }

            4 -> {
                val iv_style = (findView(R.id.iv_style) as ImageView)
                iv_style.setImageResource(R.mipmap.call_bg_4)
            }
        }

        val ll_call_refuse = (findView(R.id.ll_call_refuse) as LinearLayout)
        // Refuse and accept behave the same. Each only finishes the activity, and the vibration
        // and ringtone then stop in onDestroy.
        ll_call_refuse.setOnClickListener {
            finish()
        }
        val ll_call_accept = (findView(R.id.ll_call_accept) as LinearLayout)
        ll_call_accept.setOnClickListener {
            finish()
        }

    }

    private val viewCache = mutableMapOf<Int, View>()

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

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling is needed because the vibration pattern repeats, and it would otherwise keep
        // running after the screen closes.
        if (vibrator != null) {
            vibrator?.cancel()
            vibrator = null
        }
        if (mediaPlayer != null) {
            // pauseMedia only acts while the clip is playing. After that the player is released,
            // and the field is cleared so that nothing touches the released player.
            pauseMedia()
            mediaPlayer?.release()
            mediaPlayer = null
        }
    }

    fun isMediaPlaying(): Boolean {
        return mediaPlayer != null && mediaPlayer!!.isPlaying
    }

    fun pauseMedia() {
        if (!isMediaPlaying()) return
        mediaPlayer?.pause()
    }

    fun startVibration() {
        if (vibrator == null) {
            vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        }
        if (vibrator!!.hasVibrator()) {
            // The pattern waits 100 ms, vibrates 200 ms, pauses 100 ms, then vibrates 200 ms.
            // Repeat index 0 loops it from the start until cancel is called.
            vibrator?.vibrate(longArrayOf(100, 200, 100, 200), 0)
        }
    }

    fun playRingtone() {
        try {
            // 从 assets 读取
            val assetFileDescriptor = assets.openFd("ring.aac")
            mediaPlayer = MediaPlayer()
            // An asset is stored inside the app package, so the player needs the start offset and
            // length within that file, not just the descriptor.
            mediaPlayer?.setDataSource(assetFileDescriptor.fileDescriptor, assetFileDescriptor.startOffset, assetFileDescriptor.length)
            // Closing the descriptor once setDataSource has returned is fine. prepare then blocks
            // until the clip is ready. An IOException is only logged, and the call stays silent.
            assetFileDescriptor.close()
            mediaPlayer?.prepare()
            mediaPlayer?.start()

        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

}
