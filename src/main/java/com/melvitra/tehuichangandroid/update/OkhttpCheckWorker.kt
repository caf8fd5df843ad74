package com.melvitra.tehuichangandroid.update

import okhttp3.OkHttpClient
import okhttp3.Request
import org.lzh.framework.updatepluginlib.base.CheckWorker
import java.io.IOException

/**
 * Fetches the update check's body with OkHttp; a reply that is not 2xx throws.
 */
class OkhttpCheckWorker : CheckWorker() {
    override fun check(url: String): String {
        OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP " + response.code() + " for " + url)
            return response.body()!!.string()
        }
    }
}
