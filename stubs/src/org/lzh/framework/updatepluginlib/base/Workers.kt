// Stand-in for the update library's base types (not served here), with the members that its flow calls.
package org.lzh.framework.updatepluginlib.base

import android.content.Context
import org.lzh.framework.updatepluginlib.model.Update
import java.io.File

abstract class CheckWorker {
    /** Returns the body at url. */
    abstract fun check(url: String): String
}

abstract class DownloadWorker {
    /** Writes what url holds into target, telling progress(bytes so far, total or -1). */
    abstract fun download(url: String, target: File, progress: (Long, Long) -> Unit)
}

abstract class FileCreator {
    /** The file that the update's APK is written into. */
    abstract fun create(context: Context, update: Update): File
}

abstract class UpdateStrategy {
    abstract fun isShowUpdateDialog(update: Update): Boolean
    abstract fun isShowDownloadDialog(): Boolean
    abstract fun isAutoInstall(): Boolean
}

interface CheckCallback {
    fun hasUpdate(update: Update)
    fun noUpdate()
    fun onCheckError(t: Throwable)
}

interface DownloadCallback {
    fun onDownloadStart()
    fun onDownloadComplete(file: File)
    fun onDownloadError(t: Throwable)
}
