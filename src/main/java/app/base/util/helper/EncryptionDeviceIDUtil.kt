/*
 * Reads ANDROID_ID through the context SSKDJPY.getContext() returns, hashes its bytes with MD5 and
 * writes each digest byte as two lowercase hex digits, giving 32 characters.
 */
package app.base.util.helper

import android.provider.Settings
import com.bcnd.fhjdje.jdkke.SSKDJPY
import java.security.MessageDigest

/** The device id sent to the backend: the MD5 hex of the system's ANDROID_ID. */
object EncryptionDeviceIDUtil {

    fun getDeviceId(): String {
        val androidId = Settings.Secure.getString(SSKDJPY.getContext().contentResolver, Settings.Secure.ANDROID_ID).orEmpty()
        return MessageDigest.getInstance("MD5").digest(androidId.toByteArray()).joinToString("") { "%02x".format(it) }
    }
}
