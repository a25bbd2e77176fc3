/*
 * An activity that takes an integer id from its launching intent, asks a remote service for the
 * matching record and fills the screen with its name, a picture chosen by that name, a reformatted
 * date and up to three optional text sections. initView stores the id and wires the back button.
 * loadData then makes sure an app key is stored, fetching one through KeyInfro first when the
 * stored value is empty, before getJiShu sends the id and the key. The reply is bound on the main
 * thread by bindSolarTermDetail, and every view lookup goes through findViewCached, which
 * remembers views it has already found by id.
 */
package com.landalix.fhjjew.hshjw.sollaar

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.ahdje.hdjdke.vbcnmd.SolarTermDetail
import com.bumptech.glide.Glide
import com.lq.clear.vertical.R
import com.ny.key.AccountCallBack
import com.ny.key.KeyInfro
import com.landalix.fhjjew.hshjw.bbase.BaseLoadActivity

import java.text.ParseException
import java.text.SimpleDateFormat

import me.jessyan.autosize.utils.LogUtils

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

import app.common.util.helper.DateFormatUtil
import app.core.util.PreferenceStore
import shared.core.util.helper.StatusBarHelper

import app.net.host.PolicyHost

class SSKDJRB : BaseLoadActivity() {
    /**
     * Id of the record to request. It stays 0 when the intent carries no "jieqiid" extra, and
     * getJiShu sends whatever value it holds at the moment it runs.
     */
    var jieqiId: Int = 0;
    /**
     * Views already found, keyed by resource id. Only findViewCached fills this map and nothing
     * clears it, so each view is looked up once per activity instance.
     */
    private val viewCache1 = mutableMapOf<Int, View?>()

    override fun getLayoutId(): Int {
        return R.layout.activity_solar_term
    }

    override fun initView(savedInstanceState: Bundle?) {


        // Both flags are set to true every time this screen is created, and nothing in this class
        // reads them back.
        PreferenceStore.put(
            "isFirst",
            true
        );
        PreferenceStore.put("isFirst4", true);
        // If the id were missing from the layout, findViewCached would return null and this cast
        // would throw, so the layout must contain rl_top.
        var rl_top = findViewCached(R.id.rl_top) as LinearLayout
        StatusBarHelper.adjustTopBar(
            this@SSKDJRB,
            rl_top
        )


        if (intent != null) {
            // getIntExtra falls back to 0 when the extra is absent, so a launch without "jieqiid"
            // requests id 0.
            jieqiId = intent.getIntExtra("jieqiid", 0)

        }

        var ivBack=findViewCached(R.id.iv_back) as ImageView
        // The back icon just closes this activity and sets no result.
        ivBack.setOnClickListener {
            finish();
        }


    }

    /**
     * Returns the cached view for the id, or looks it up with findViewById and caches it. A null
     * lookup is not stored, so a missing id is searched again on every call and the caller gets
     * null each time.
     */
    fun findViewCached(i: Int): View? {
        var item = viewCache1[i]
        if (item == null) {
            item = findViewById(i);
            if (item == null) {
                item = null
            } else {
                viewCache1[i] = item
            }
        }
        return item
    }

    /**
     * With a stored key the request goes out at once. With no key, or an empty one, the request
     * waits until KeyInfro reports a key.
     */
    override fun loadData() {
        /**
         * 初始化信息
         */
        if (PreferenceStore.getString("appkey")
                .isNullOrEmpty()
        ) {
            fetchAppKey();
        } else {
            getJiShu()

        }

    }

    /**
     * Asks KeyInfro for a key. When its callback delivers a non-null message, the key is stored
     * under "appkey" and the request starts. A null message stores nothing and makes no request,
     * so the screen keeps its layout contents.
     */
    private fun fetchAppKey() {
        KeyInfro.getAcccount("YOUR_APP_ID", false, "YOUR_COMPANY_ID", object :
            AccountCallBack {
            override fun jishuInfro(message: String?) {
                if (null != message) {
                    PreferenceStore.put(
                        "appkey",
                        message
                    )
                    // The key is stored before getJiShu is called because getJiShu reads it back
                    // from PreferenceStore rather than taking it from the message.
                    getJiShu();
                }

            }
        });

    }

    /**
     * Builds the request body from the id and the stored key, then calls getJieQiInfo inside
     * lifecycleScope and hands a successful result to bindSolarTermDetail.
     */
    private fun getJiShu() {
        var appkey: String = PreferenceStore.getString(
            "appkey"
        );

        // Both entries are sent as given. jieqiid is the current int field value, which is 0 if no
        // extra was supplied.
        var requestParams2: MutableMap<String, Any?> = java.util.HashMap();
        requestParams2["jieqiid"] = jieqiId;
        requestParams2["appkey"] = appkey;


        // The coroutine runs on the main dispatcher, so the views can be bound directly after the
        // service call returns, and it is cancelled when the screen is destroyed. The catch below
        // logs every exception, including any error thrown while binding, and the views are left
        // as laid out.
        lifecycleScope.launch {
            try {
                // A new PolicyHost is constructed on every call, and its host supplies the service
                // that getJieQiInfo is called on.
                var api = PolicyHost(3).host;
                var response = api.getJieQiInfo(requestParams2);


                // Only an exact, case-sensitive "ok" counts as success. Any other msg, including a
                // null one, is passed to the log and nothing is bound.
                if (response.msg == "ok") {

                    var mData = response.result;
                    bindSolarTermDetail(mData)

                } else {
                    LogUtils.e(
                        response.msg
                    );
                }

            } catch (e: java.lang.Exception) {
                LogUtils.e(e.toString())
            }
        }
    }

    /**
     * 展示节气图片和详情
     */
    private fun bindSolarTermDetail(mData: SolarTermDetail) {

            // Each of the 24 names in this chain picks its own image. Any other name, including an
            // empty or unmatched one, falls through to the same image as 冬至. Every branch uses
            // meitu_11 both while loading and on failure, so a failed download still leaves an
            // image in bv_solat_img.
            if (mData.name=="小寒"){
                Glide.with(this).load(
                    "https://images.example/app-bz/jq/18.png"
                ).placeholder(R.mipmap.meitu_11)
                    .error(R.mipmap.meitu_11)
                    .into(findViewCached(R.id.bv_solat_img) as ImageView);
            }else if (mData.name=="大寒"){
                Glide.with(this).load(
                    "https://images.example/app-bz/jq/10.png"
                ).placeholder(R.mipmap.meitu_11)
                    .error(R.mipmap.meitu_11)
                    .into(findViewCached(R.id.bv_solat_img) as ImageView);
            }else if (mData.name=="立春"){
                Glide.with(this).load(
                    "https://images.example/app-bz/jq/6.png"
                ).placeholder(R.mipmap.meitu_11)
                    .error(R.mipmap.meitu_11)
                    .into(findViewCached(R.id.bv_solat_img) as ImageView);
            }else if (mData.name=="雨水"){
                Glide.with(this).load(
                    "https://images.example/app-bz/jq/14.png"
                ).placeholder(R.mipmap.meitu_11)
                    .error(R.mipmap.meitu_11)
                    .into(findViewCached(R.id.bv_solat_img) as ImageView);
            }else if (mData.name=="惊蛰"){
                Glide.with(this).load(
                    "https://images.example/app-bz/jq/24.png"
                ).placeholder(R.mipmap.meitu_11)
                    .error(R.mipmap.meitu_11)
                    .into(findViewCached(R.id.bv_solat_img) as ImageView);
            }else if (mData.name=="春分"){
                Glide.with(this).load(
                    "https://images.example/app-bz/jq/21.png"
                ).placeholder(R.mipmap.meitu_11)
                    .error(R.mipmap.meitu_11)
                    .into(findViewCached(R.id.bv_solat_img) as ImageView);
            }else if (mData.name=="清明"){
                Glide.with(this).load(
                    "https://images.example/app-bz/jq/17.png"
                ).placeholder(R.mipmap.meitu_11)
                    .error(R.mipmap.meitu_11)
                    .into(findViewCached(R.id.bv_solat_img) as ImageView);
            }else if (mData.name=="谷雨"){
                Glide.with(this).load(
                    "https://images.example/app-bz/jq/9.png"
                ).placeholder(R.mipmap.meitu_11)
                    .error(R.mipmap.meitu_11)
                    .into(findViewCached(R.id.bv_solat_img) as ImageView);
            }else if (mData.name=="立夏"){
                Glide.with(this).load(
                    "https://images.example/app-bz/jq/5.png"
                ).placeholder(R.mipmap.meitu_11)
                    .error(R.mipmap.meitu_11)
                    .into(findViewCached(R.id.bv_solat_img) as ImageView);
            }else if (mData.name=="小满"){
                Glide.with(this).load(
                    "https://images.example/app-bz/jq/13.png"
                ).placeholder(R.mipmap.meitu_11)
                    .error(R.mipmap.meitu_11)
                    .into(findViewCached(R.id.bv_solat_img) as ImageView);
            }else if (mData.name=="芒种"){
                Glide.with(this).load(
                    "https://images.example/app-bz/jq/23.png"
                ).placeholder(R.mipmap.meitu_11)
                    .error(R.mipmap.meitu_11)
                    .into(findViewCached(R.id.bv_solat_img) as ImageView);
            }else if (mData.name=="夏至"){
                Glide.with(this).load(
                    "https://images.example/app-bz/jq/20.png"
                ).placeholder(R.mipmap.meitu_11)
                    .error(R.mipmap.meitu_11)
                    .into(findViewCached(R.id.bv_solat_img) as ImageView);
            }else if (mData.name=="小暑"){
                Glide.with(this).load(
                    "https://images.example/app-bz/jq/16.png"
                ).placeholder(R.mipmap.meitu_11)
                    .error(R.mipmap.meitu_11)
                    .into(findViewCached(R.id.bv_solat_img) as ImageView);
            }else if (mData.name=="大暑"){
                Glide.with(this).load(
                    "https://images.example/app-bz/jq/8.png"
                ).placeholder(R.mipmap.meitu_11)
                    .error(R.mipmap.meitu_11)
                    .into(findViewCached(R.id.bv_solat_img) as ImageView);
            }else if (mData.name=="立秋"){
                Glide.with(this).load(
                    "https://images.example/app-bz/jq/4.png"
                ).placeholder(R.mipmap.meitu_11)
                    .error(R.mipmap.meitu_11)
                    .into(findViewCached(R.id.bv_solat_img) as ImageView);
            }else if (mData.name=="处暑"){
                Glide.with(this).load(
                    "https://images.example/app-bz/jq/12.png"
                ).placeholder(R.mipmap.meitu_11)
                    .error(R.mipmap.meitu_11)
                    .into(findViewCached(R.id.bv_solat_img) as ImageView);
            }else if (mData.name=="白露"){
                Glide.with(this).load(
                    "https://images.example/app-bz/jq/22.png"
                ).placeholder(R.mipmap.meitu_11)
                    .error(R.mipmap.meitu_11)
                    .into(findViewCached(R.id.bv_solat_img) as ImageView);
            }else if (mData.name=="秋分"){
                Glide.with(this).load(
                    "https://images.example/app-bz/jq/19.png"
                ).placeholder(R.mipmap.meitu_11)
                    .error(R.mipmap.meitu_11)
                    .into(findViewCached(R.id.bv_solat_img) as ImageView);
            }else if (mData.name=="寒露"){
                Glide.with(this).load(
                    "https://images.example/app-bz/jq/15.png"
                ).placeholder(R.mipmap.meitu_11)
                    .error(R.mipmap.meitu_11)
                    .into(findViewCached(R.id.bv_solat_img) as ImageView);
            }else if (mData.name=="霜降"){
                Glide.with(this).load(
                    "https://images.example/app-bz/jq/7.png"
                ).placeholder(R.mipmap.meitu_11)
                    .error(R.mipmap.meitu_11)
                    .into(findViewCached(R.id.bv_solat_img) as ImageView);
            }else if (mData.name=="立冬"){
                Glide.with(this).load(
                    "https://images.example/app-bz/jq/3.png"
                ).placeholder(R.mipmap.meitu_11)
                    .error(R.mipmap.meitu_11)
                    .into(findViewCached(R.id.bv_solat_img) as ImageView);
            }else if (mData.name=="小雪"){
                Glide.with(this).load(
                    "https://images.example/app-bz/jq/11.png"
                ).placeholder(R.mipmap.meitu_11)
                    .error(R.mipmap.meitu_11)
                    .into(findViewCached(R.id.bv_solat_img) as ImageView);
            }else if (mData.name=="大雪"){
                Glide.with(this).load(
                    "https://images.example/app-bz/jq/2.png"
                ).placeholder(R.mipmap.meitu_11)
                    .error(R.mipmap.meitu_11)
                    .into(findViewCached(R.id.bv_solat_img) as ImageView);
            }else if (mData.name=="冬至"){
                Glide.with(this).load(
                    "https://images.example/app-bz/jq/1.png"
                ).placeholder(R.mipmap.meitu_11)
                    .error(R.mipmap.meitu_11)
                    .into(findViewCached(R.id.bv_solat_img) as ImageView);
            }else{
                Glide.with(this).load(
                    "https://images.example/app-bz/jq/1.png"
                ).placeholder(R.mipmap.meitu_11)
                    .error(R.mipmap.meitu_11)
                    .into(findViewCached(R.id.bv_solat_img) as ImageView);
            }

        (findViewCached(R.id.tv_name) as TextView).text=mData.name

        //时间
        var sdf =  SimpleDateFormat("MM.dd");

        // The date is parsed with pattern MM.dd and passed to DateFormatUtil.format with pattern
        // MM-dd, so a value such as 03.21 is meant to show as 03-21. No year is parsed, so the
        // Date falls in 1970. SimpleDateFormat is lenient by default, so 13.01 does not fail: it
        // rolls over to January 1971 and shows as 01-01. A ParseException is swallowed, and
        // tv_time keeps its layout text.
        try {
            var date=sdf.parse(mData.date)
            var time=
                DateFormatUtil.format(
                    date,
                    "MM-dd"
                );
            (findViewCached(R.id.tv_time) as TextView).text=time
        }catch ( e:ParseException){

        }

        // Each optional section is made visible and filled only when its text is non-empty. A null
        // or empty value leaves that section's container and text exactly as the layout defines
        // them.
        if (!mData.jianjie.isNullOrEmpty()){
            (findViewCached(R.id.ly_jianjie) as LinearLayout).visibility=View.VISIBLE;
            (findViewCached(R.id.tv_jianjie) as TextView).text=mData.jianjie
        }
        // The same rule applies to youlai, which fills the ly_laiyi block and its tv_laiyi text.
        if (!mData.youlai.isNullOrEmpty()){
            (findViewCached(R.id.ly_laiyi) as LinearLayout).visibility=View.VISIBLE;
            (findViewCached(R.id.tv_laiyi) as TextView).text=mData.youlai

        }
        // The same rule applies to xisu, which fills the ly_xisu block. A value shown here stays
        // visible, because no branch hides a section again.
        if (!mData.xisu.isNullOrEmpty()){
            (findViewCached(R.id.ly_xisu) as LinearLayout).visibility=View.VISIBLE;
            (findViewCached(R.id.tv_xisu) as TextView).text=mData.xisu

        }

    }

}
