/*
 * Binds each SolarTerm in a RecyclerView list to one row, showing its name, its time cut down to a
 * date, and an image chosen by name. BaseQuickAdapter inflates item_solar_term1 and calls convert
 * for each row it binds. The name drives two outputs: it is shown as text, and it picks the image
 * URL. The time is shown raw first and then replaced by a reformatted date only when parsing
 * succeeds.
 */
package com.landalix.fhjjew.hshjw.sollaar

import android.widget.ImageView
import com.ahdje.hdjdke.vbcnmd.SolarTerm
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import app.common.util.helper.DateFormatUtil
import com.lq.clear.vertical.R
import java.text.ParseException
import java.text.SimpleDateFormat

/**
 * The layout id passed to the BaseQuickAdapter constructor is the row layout. Data comes in
 * through the base class's list methods, so this class holds no state of its own.
 */
class SolarTermAdapter : BaseQuickAdapter<SolarTerm, BaseViewHolder>(R.layout.item_solar_term1) {

    /**
     * Rows are recycled, so each call sets the name text, the date text and the image again. None
     * of them may keep a value from the row's previous item.
     */
    override fun convert(holder: BaseViewHolder, item: SolarTerm) {
        holder.setText(R.id.tv_solar, item.name)
        // The raw time is written first on purpose. If parsing below fails, this text stays on
        // screen instead of the previous item's date.
        holder.setText(R.id.tv_data, item.time)
        // The pattern has no time fields, and parse(String) reads only from the start of the text
        // and ignores whatever follows. So a time string with a trailing clock part still parses,
        // and only its date part survives. A new formatter is built on every bind and uses the
        // default locale.
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        try {
            // This overwrites the raw time set above with the parsed Date formatted through
            // DateFormatUtil.format using the same pattern.
            holder.setText(R.id.tv_data, DateFormatUtil.format(sdf.parse(item.time), "yyyy-MM-dd"))
        } catch (e: ParseException) {
        }
        // The image goes into iv_sun. The twenty-four branches below differ only in the URL they
        // load.
        val imageView = holder.getView<ImageView>(R.id.iv_sun)
        // Image per solar term; unknown names fall back to the first image
        if (item.name == "小寒") {
            // Each branch builds the same Glide request. def_bg is shown while the image loads and
            // again if the load fails. Calling into on a recycled view replaces any request still
            // pending on it, so a late image from an earlier row does not land here.
            Glide.with(context)
                .load("https://cdn.example/app-bz/jq/18.png")
                .placeholder(R.drawable.def_bg)
                .error(R.drawable.def_bg)
                .into(imageView)
        } else if (item.name == "大寒") {
            Glide.with(context)
                .load("https://cdn.example/app-bz/jq/10.png")
                .placeholder(R.drawable.def_bg)
                .error(R.drawable.def_bg)
                .into(imageView)
        } else if (item.name == "立春") {
            Glide.with(context)
                .load("https://cdn.example/app-bz/jq/6.png")
                .placeholder(R.drawable.def_bg)
                .error(R.drawable.def_bg)
                .into(imageView)
        } else if (item.name == "雨水") {
            Glide.with(context)
                .load("https://cdn.example/app-bz/jq/14.png")
                .placeholder(R.drawable.def_bg)
                .error(R.drawable.def_bg)
                .into(imageView)
        } else if (item.name == "惊蛰") {
            Glide.with(context)
                .load("https://cdn.example/app-bz/jq/24.png")
                .placeholder(R.drawable.def_bg)
                .error(R.drawable.def_bg)
                .into(imageView)
        } else if (item.name == "春分") {
            Glide.with(context)
                .load("https://cdn.example/app-bz/jq/21.png")
                .placeholder(R.drawable.def_bg)
                .error(R.drawable.def_bg)
                .into(imageView)
        } else if (item.name == "清明") {
            Glide.with(context)
                .load("https://cdn.example/app-bz/jq/17.png")
                .placeholder(R.drawable.def_bg)
                .error(R.drawable.def_bg)
                .into(imageView)
        } else if (item.name == "谷雨") {
            Glide.with(context)
                .load("https://cdn.example/app-bz/jq/9.png")
                .placeholder(R.drawable.def_bg)
                .error(R.drawable.def_bg)
                .into(imageView)
        } else if (item.name == "立夏") {
            Glide.with(context)
                .load("https://cdn.example/app-bz/jq/5.png")
                .placeholder(R.drawable.def_bg)
                .error(R.drawable.def_bg)
                .into(imageView)
        } else if (item.name == "小满") {
            Glide.with(context)
                .load("https://cdn.example/app-bz/jq/13.png")
                .placeholder(R.drawable.def_bg)
                .error(R.drawable.def_bg)
                .into(imageView)
        } else if (item.name == "芒种") {
            Glide.with(context)
                .load("https://cdn.example/app-bz/jq/23.png")
                .placeholder(R.drawable.def_bg)
                .error(R.drawable.def_bg)
                .into(imageView)
        } else if (item.name == "夏至") {
            Glide.with(context)
                .load("https://cdn.example/app-bz/jq/20.png")
                .placeholder(R.drawable.def_bg)
                .error(R.drawable.def_bg)
                .into(imageView)
        } else if (item.name == "小暑") {
            Glide.with(context)
                .load("https://cdn.example/app-bz/jq/16.png")
                .placeholder(R.drawable.def_bg)
                .error(R.drawable.def_bg)
                .into(imageView)
        } else if (item.name == "大暑") {
            Glide.with(context)
                .load("https://cdn.example/app-bz/jq/8.png")
                .placeholder(R.drawable.def_bg)
                .error(R.drawable.def_bg)
                .into(imageView)
        } else if (item.name == "立秋") {
            Glide.with(context)
                .load("https://cdn.example/app-bz/jq/4.png")
                .placeholder(R.drawable.def_bg)
                .error(R.drawable.def_bg)
                .into(imageView)
        } else if (item.name == "处暑") {
            Glide.with(context)
                .load("https://cdn.example/app-bz/jq/12.png")
                .placeholder(R.drawable.def_bg)
                .error(R.drawable.def_bg)
                .into(imageView)
        } else if (item.name == "白露") {
            Glide.with(context)
                .load("https://cdn.example/app-bz/jq/22.png")
                .placeholder(R.drawable.def_bg)
                .error(R.drawable.def_bg)
                .into(imageView)
        } else if (item.name == "秋分") {
            Glide.with(context)
                .load("https://cdn.example/app-bz/jq/19.png")
                .placeholder(R.drawable.def_bg)
                .error(R.drawable.def_bg)
                .into(imageView)
        } else if (item.name == "寒露") {
            Glide.with(context)
                .load("https://cdn.example/app-bz/jq/15.png")
                .placeholder(R.drawable.def_bg)
                .error(R.drawable.def_bg)
                .into(imageView)
        } else if (item.name == "霜降") {
            Glide.with(context)
                .load("https://cdn.example/app-bz/jq/7.png")
                .placeholder(R.drawable.def_bg)
                .error(R.drawable.def_bg)
                .into(imageView)
        } else if (item.name == "立冬") {
            Glide.with(context)
                .load("https://cdn.example/app-bz/jq/3.png")
                .placeholder(R.drawable.def_bg)
                .error(R.drawable.def_bg)
                .into(imageView)
        } else if (item.name == "小雪") {
            Glide.with(context)
                .load("https://cdn.example/app-bz/jq/11.png")
                .placeholder(R.drawable.def_bg)
                .error(R.drawable.def_bg)
                .into(imageView)
        } else if (item.name == "大雪") {
            Glide.with(context)
                .load("https://cdn.example/app-bz/jq/2.png")
                .placeholder(R.drawable.def_bg)
                .error(R.drawable.def_bg)
                .into(imageView)
        } else if (item.name == "冬至") {
            // This named branch and the else below load the same URL.
            Glide.with(context)
                .load("https://cdn.example/app-bz/jq/1.png")
                .placeholder(R.drawable.def_bg)
                .error(R.drawable.def_bg)
                .into(imageView)
        } else {
            // Any name not matched above, including an empty one, ends here and still loads an
            // image. The row therefore never keeps a previous item's picture.
            Glide.with(context)
                .load("https://cdn.example/app-bz/jq/1.png")
                .placeholder(R.drawable.def_bg)
                .error(R.drawable.def_bg)
                .into(imageView)
        }
    }

}
