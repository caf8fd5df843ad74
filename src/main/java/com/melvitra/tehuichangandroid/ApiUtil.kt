/*
 * Every request of the app, the update check and download workers included, goes through execute,
 * so all share one OkHttpClient and the same rule for non-2xx replies. request adds the base URL
 * and then parses the whole reply as one JSON object, so a body that is not a JSON object throws.
 */
package com.melvitra.tehuichangandroid

import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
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
        // use closes the response after the body is read, also when parsing throws.
        execute(builder.build()).use { response ->
            return JSONObject(response.body()!!.string())
        }
    }

    /** Runs request with the app's one client; a reply that is not 2xx throws. */
    fun execute(request: Request): Response {
        val response = client.newCall(request).execute()
        if (!response.isSuccessful) {
            response.close()
            throw IOException("HTTP " + response.code() + " for " + request.url())
        }
        return response
    }
}
