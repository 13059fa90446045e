/*
 * Builds one lazily created ApiService whose OkHttp client shares a process-wide cookie list.
 * Cookies set by any response are sent on later matching requests until clearCookie empties the
 * list. Every read and write of the list is synchronized on it, because OkHttp calls the jar from
 * its own threads.
 */
package com.welvovel.base.api

import com.welvovel.base.App
import com.welvovel.base.R
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitClient {
    /**
     * In-memory cookie store; it keeps the server's session cookie until clearCookie().
     */
    private val cookies = mutableListOf<Cookie>()

    private val cookieJar = object : CookieJar {
        override fun saveFromResponse(url: HttpUrl, list: List<Cookie>) {
            synchronized(cookies) {
                // A new cookie replaces any stored cookie with the same name, whatever its domain
                // or path. For example, a second session cookie overwrites the first instead of
                // adding a copy.
                cookies.removeAll { old -> list.any { it.name() == old.name() } }
                cookies.addAll(list)
            }
        }

        // Cookie.matches filters by the cookie's domain, path and secure flag against the request
        // URL.
        override fun loadForRequest(url: HttpUrl): List<Cookie> =
            synchronized(cookies) { cookies.filter { it.matches(url) } }
    }

    /**
     * The base URL is the string resource api_base_url.
     */
    val apiService: ApiService by lazy {
        val client = OkHttpClient.Builder()
            .cookieJar(cookieJar)
            .build()
        Retrofit.Builder()
            .baseUrl(App.instance.getString(R.string.api_base_url))
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService::class.java)
    }

    fun clearCookie() {
        synchronized(cookies) { cookies.clear() }
    }
}
