/*
 * Streams the body into target one buffer at a time, so the APK is never held whole in memory;
 * target is truncated first, and the nested use blocks close everything even when a step throws.
 */
package com.melvitra.tehuichangandroid.update

import com.melvitra.tehuichangandroid.ApiUtil
import okhttp3.Request
import org.lzh.framework.updatepluginlib.base.DownloadWorker
import java.io.File

/**
 * Downloads the update's APK with OkHttp into the given file, telling the progress as it goes.
 */
class OkhttpDownloadWorker : DownloadWorker() {
    override fun download(url: String, target: File, progress: (Long, Long) -> Unit) {
        ApiUtil.execute(Request.Builder().url(url).build()).use { response ->
            val body = response.body()!!
            // OkHttp gives -1 when the reply states no length, and that -1 reaches progress
            // unchanged.
            val total = body.contentLength()
            val buffer = ByteArray(8192)
            var done = 0L
            body.byteStream().use { input ->
                target.outputStream().use { output ->
                    while (true) {
                        val read = input.read(buffer)
                        if (read < 0) break
                        output.write(buffer, 0, read)
                        done += read
                        // Reported after every chunk: a 20000 byte body read in full 8192 byte
                        // chunks reports 8192, 16384, then 20000.
                        progress(done, total)
                    }
                }
            }
        }
    }
}
