// Plain stand-in for the vendor's key service: it hands back an app key for the app and company
// ids, on the main thread as the service's callback would come.
package com.ny.key

import android.os.Handler
import android.os.Looper
import java.util.UUID

interface AccountCallBack {
    fun jishuInfro(message: String?)
}

object KeyInfro {
    @JvmStatic
    fun getAcccount(appId: String, flag: Boolean, companyId: String, callBack: AccountCallBack) {
        val key = UUID.nameUUIDFromBytes("$appId/$companyId".toByteArray()).toString().replace("-", "")
        Handler(Looper.getMainLooper()).post { callBack.jishuInfro(key) }
    }
}
