package com.melvitra.tehuichangandroid

import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.json.JSONObject
import java.io.IOException

/**
 * Calls the app's server: base URL + path, a GET, or a POST of params as JSON when given.
 * The base URL is the system property api.url, read at each request.
 */
object ApiUtil {
    private val client = OkHttpClient()

    val baseUrl: String
        get() = System.getProperty("api.url", "https://app.updates.example")

    fun request(path: String, params: JSONObject?): JSONObject {
        val builder = Request.Builder().url(baseUrl + path)
        if (params != null) {
            builder.post(RequestBody.create(MediaType.get("application/json"), params.toString()))
        }
        client.newCall(builder.build()).execute().use { response ->
            if (!response.isSuccessful) {
                throw IOException("HTTP " + response.code() + " for " + path)
            }
            return JSONObject(response.body()!!.string())
        }
    }
}
