/*
 * Helpers shared by the Robolectric tests: serve points ApiUtil at a MockWebServer, startMain
 * starts MainActivity with a fresh crash record, waitFor alternates real sleeps with main looper
 * time, and all and texts read views depth first.
 */
package com.melvitra.tehuichangandroid

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration
import java.util.concurrent.TimeUnit

/** Points the app at server, which answers a path from routes, else from stubs/server's files, else 404, after delay ms. */
fun serve(server: MockWebServer, vararg routes: Pair<String, String>, delay: Long = 0) {
    val base = server.url("").toString().trimEnd('/')
    server.setDispatcher(object : Dispatcher() {
        override fun dispatch(request: RecordedRequest): MockResponse {
            val file = File("stubs/server" + request.path)
            // routes win over files, and a path with neither gets 404; toMap keeps the last pair
            // for a repeated path.
            val body = routes.toMap()[request.path] ?: if (file.isFile) file.readText() else return MockResponse().setResponseCode(404)
            // The fixed local address inside stub bodies becomes this server's base, so links in
            // served data point back here.
            return MockResponse().setBody(body.replace("http://127.0.0.1:8000", base)).setHeadersDelay(delay, TimeUnit.MILLISECONDS)
        }
    })
    System.setProperty("api.url", base)
}

/** What an app thread threw since startMain: on a device, a crash. */
var crash: Throwable? = null

fun startMain(): MainActivity {
    crash = null
    // Only threads without their own handler reach this one, and the latest exception replaces
    // crash.
    Thread.setDefaultUncaughtExceptionHandler { _, e -> crash = e }
    return Robolectric.buildActivity(MainActivity::class.java).setup().get()
}

/** Runs the main looper while the app's worker threads answer, until done holds. */
fun waitFor(done: () -> Boolean) {
    // Ten seconds at most; check then throws IllegalStateException with "timed out".
    val end = System.currentTimeMillis() + 10000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
    }
}

/**
 * Pre-order: the view itself comes first, then each child's subtree in child order.
 */
fun <T : View> View.all(type: Class<T>): List<T> =
    (if (type.isInstance(this)) listOf(type.cast(this)) else emptyList()) +
        (if (this is ViewGroup) (0 until childCount).flatMap { getChildAt(it).all(type) } else emptyList())

fun View.texts() = all(TextView::class.java).map { it.text.toString() }
