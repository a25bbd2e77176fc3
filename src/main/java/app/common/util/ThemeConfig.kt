/*
 * Reads the night mode and theme style from default MMKV, falling back to 1 and AppTheme when
 * unset.
 */
package app.common.util

import com.google.gson.Gson
import com.lq.clear.vertical.R
import com.tencent.mmkv.MMKV

private val gson by lazy { Gson() }

/**
 * 主题模式
 */
fun getNightMode(): Int = MMKV.defaultMMKV().getInt("key_night_mode", 1)

/**
 * 主题（样式资源id）
 */
fun getTheme(): Int = MMKV.defaultMMKV().getInt("theme", R.style.AppTheme)
