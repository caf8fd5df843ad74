/*
 * The library passes its full check URL, so api.url is not applied here; the raw body text goes
 * back to the library to parse, and use closes the response.
 */
package com.melvitra.tehuichangandroid.update

import com.melvitra.tehuichangandroid.ApiUtil
import okhttp3.Request
import org.lzh.framework.updatepluginlib.base.CheckWorker

/**
 * Fetches the update check's body with OkHttp; a reply that is not 2xx throws.
 */
class OkhttpCheckWorker : CheckWorker() {
    override fun check(url: String): String {
        ApiUtil.execute(Request.Builder().url(url).build()).use { response ->
            return response.body()!!.string()
        }
    }
}
