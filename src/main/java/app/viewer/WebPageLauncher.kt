/*
 * Starts WebPageActivity and passes the url, title and type as intent extras.
 */
package app.viewer

import android.content.Context
import android.content.Intent

import com.browser.web.page.ui.WebPageActivity

object WebPageLauncher {
    fun open(context: Context?, url: String?, title: String?, type: Int = 0) {
        Intent().apply {
            putExtra("url", url)
            putExtra("title", title)
            putExtra("type", type)
            // A null context throws here, before any activity starts.
            setClass(context!!, WebPageActivity::class.java)
        }.also { context!!.startActivity(it) }
    }
}
