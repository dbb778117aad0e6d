/*
 * Holds one lazily built Retrofit instance and one HTTP client, creating each on first request and
 * reusing it for every later call.
 */
package com.dalritro.pipi.wallpaper.base.net.okhttp

import unnamed.HttpClient
import unnamed.DefaultHttpClient
import unnamed.Retrofit

object Net {
    lateinit var retrofit: Retrofit

    fun <T> create(vd: Class<T>): T {
        if (!::retrofit.isInitialized) {
            retrofit = Retrofit.build {
            }
        }
        return retrofit.create(vd)
    }

    private lateinit var client: HttpClient

    fun getClient(): HttpClient {
        if (!::client.isInitialized) {
            client = DefaultHttpClient()
        }
        return client
    }
}
