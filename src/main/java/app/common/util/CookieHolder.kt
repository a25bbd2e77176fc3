/*
 * Keeps one shared cookie jar that pairs an in-memory SetCookieCache with a SharedPreferences
 * persistor, so cookies survive process restarts.
 */
package app.common.util

import com.bcnd.fhjdje.jdkke.SSKDJPY
import com.franmontiel.persistentcookiejar.PersistentCookieJar
import com.franmontiel.persistentcookiejar.cache.SetCookieCache
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor

object CookieHolder {

    val persistor = SharedPrefsCookiePersistor(SSKDJPY.getContext())

    val cookieJar = PersistentCookieJar(SetCookieCache(), persistor)

}
