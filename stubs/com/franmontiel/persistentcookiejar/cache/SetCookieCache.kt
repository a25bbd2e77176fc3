// Stand-in for PersistentCookieJar's cache: one cookie per name, domain and path.
package com.franmontiel.persistentcookiejar.cache

import okhttp3.Cookie

/**
 * The library's CookieCache declares clear() and no removeAll; this one is the reverse.
 */
interface CookieCache : MutableIterable<Cookie> {
    fun addAll(cookies: Collection<Cookie>)
    fun removeAll(cookies: Collection<Cookie>)
}

class SetCookieCache : CookieCache {
    private val cookies = LinkedHashMap<String, Cookie>()

    private fun Cookie.key() = "$name|$domain|$path|$secure|$hostOnly"

    override fun addAll(cookies: Collection<Cookie>) = cookies.forEach { this.cookies[it.key()] = it }

    override fun removeAll(cookies: Collection<Cookie>) = cookies.forEach { this.cookies.remove(it.key()) }

    override fun iterator(): MutableIterator<Cookie> = cookies.values.iterator()
}
