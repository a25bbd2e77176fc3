/*
 * request first checks every permission with ContextCompat and, when all are held, answers at once
 * without asking the user. Otherwise it reuses the viewless RequestFragment tagged TAG, or adds
 * one, and asks through it. The fragment's PublishSubject carries the system's answer back, and
 * take(1) ends the stream after that single answer. A PublishSubject does not replay, so the
 * returned Observable must be subscribed before the answer arrives.
 */
package app.rxpermission.core

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * Asks for runtime permissions and answers with one Permission for the whole request: granted
 * when every permission asked for is granted.
 */
class PermissionRequester(private val activity: FragmentActivity) {

    class Permission(val name: String, val granted: Boolean)

    fun request(vararg permissions: String): Observable<Permission> {
        /**
         * The name joins the asked names with ", ", e.g. CAMERA and RECORD_AUDIO give
         * "android.permission.CAMERA, android.permission.RECORD_AUDIO".
         */
        val name = permissions.joinToString()
        if (permissions.all { ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED }) {
            return Observable.just(Permission(name, true))
        }
        val manager = activity.supportFragmentManager
        /**
         * commitNow attaches a new fragment synchronously, so it is added before ask calls
         * requestPermissions on it.
         */
        val fragment = manager.findFragmentByTag(TAG) as? RequestFragment
            ?: RequestFragment().also { manager.beginTransaction().add(it, TAG).commitNow() }
        return fragment.ask(arrayOf(*permissions)).map { Permission(name, it) }
    }

    /** A fragment without a view that receives the permission result. */
    class RequestFragment : Fragment() {
        private val results = PublishSubject.create<Boolean>()

        @Suppress("DEPRECATION")
        fun ask(permissions: Array<String>): Observable<Boolean> {
            requestPermissions(permissions, REQUEST_CODE)
            return results.take(1)
        }

        @Deprecated("Fragment result API")
        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            if (requestCode == REQUEST_CODE) {
                // An empty grantResults, which the system gives when the request is interrupted,
                // counts as denied.
                results.onNext(grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED })
            }
        }
    }

    private companion object {
        const val TAG = "permission_resolver"
        const val REQUEST_CODE = 42
    }
}
