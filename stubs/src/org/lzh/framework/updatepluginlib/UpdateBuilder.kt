// Stand-in for the update library's builder (not served here), written from this app's callers: check()
// fetches and parses the update on a worker thread; a newer version gets the update dialog, the download
// (with a progress dialog and an MD5 check) and the install prompt, as the strategy says.
package org.lzh.framework.updatepluginlib

import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper

import org.lzh.framework.updatepluginlib.base.CheckCallback
import org.lzh.framework.updatepluginlib.base.CheckWorker
import org.lzh.framework.updatepluginlib.base.DownloadCallback
import org.lzh.framework.updatepluginlib.base.DownloadWorker
import org.lzh.framework.updatepluginlib.base.FileCreator
import org.lzh.framework.updatepluginlib.base.UpdateStrategy
import org.lzh.framework.updatepluginlib.model.Update

import java.io.File
import java.io.IOException
import java.security.MessageDigest

/**
 * Runs the update flow on a worker thread and a main-thread Handler: check() fetches and parses
 * the update off the main thread, then onChecked compares its versionCode with the installed one
 * and, as the strategy says, shows the update dialog or goes straight to download. download()
 * writes the APK on another thread, posts progress, checks the MD5 when one is given, then calls
 * install. Every worker, creator and strategy must be set before check(), since each is read with
 * !!.
 */
class UpdateBuilder private constructor(private val config: UpdateConfig) {
    private var checkCallback: CheckCallback? = null
    private var downloadCallback: DownloadCallback? = null
    private var checkWorker: Class<out CheckWorker>? = null
    private var downloadWorker: Class<out DownloadWorker>? = null
    private var fileCreator: FileCreator? = null
    private var strategy: UpdateStrategy? = null
    private val handler = Handler(Looper.getMainLooper())

    companion object {
        fun create(config: UpdateConfig) = UpdateBuilder(config)
    }

    fun setCheckCallback(callback: CheckCallback?) { checkCallback = callback }
    fun setDownloadCallback(callback: DownloadCallback?) { downloadCallback = callback }
    fun setCheckWorker(worker: Class<out CheckWorker>) { checkWorker = worker }
    fun setDownloadWorker(worker: Class<out DownloadWorker>) { downloadWorker = worker }
    fun setFileCreator(creator: FileCreator) { fileCreator = creator }
    fun setUpdateStrategy(updateStrategy: UpdateStrategy) { strategy = updateStrategy }

    fun check() = Thread {
        try {
            val update = config.parser!!.parse(checkWorker!!.newInstance().check(config.checkUrl!!))
            handler.post { onChecked(update) }
        } catch (e: Exception) {
            handler.post { checkCallback?.onCheckError(e) }
        }
    }.start()

    private fun onChecked(update: Update) {
        val app = application()
        @Suppress("DEPRECATION")
        if (update.versionCode <= app.packageManager.getPackageInfo(app.packageName, 0).versionCode) {
            return checkCallback?.noUpdate() ?: Unit
        }
        checkCallback?.hasUpdate(update)
        if (!strategy!!.isShowUpdateDialog(update)) return download(update)
        val dialog = AlertDialog.Builder(frontActivity()).setTitle(update.versionName).setMessage(update.updateContent)
            .setPositiveButton("立即更新") { _, _ -> download(update) }.setCancelable(!update.isForced)
        if (!update.isForced) dialog.setNegativeButton("以后再说", null)
        dialog.show()
    }

    @Suppress("DEPRECATION")
    private fun download(update: Update) {
        val file = fileCreator!!.create(application(), update)
        val dialog = if (!strategy!!.isShowDownloadDialog()) null else ProgressDialog(frontActivity()).apply {
            setMessage("正在下载")
            setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
            setCancelable(false)
            show()
        }
        downloadCallback?.onDownloadStart()
        Thread {
            try {
                downloadWorker!!.newInstance().download(update.updateUrl!!, file) { done, total ->
                    if (total > 0) handler.post { dialog?.progress = (done * 100 / total).toInt() }
                }
                if (!update.md5.isNullOrEmpty()) {
                    val md5 = MessageDigest.getInstance("MD5").digest(file.readBytes()).joinToString("") { "%02x".format(it) }
                    if (!md5.equals(update.md5, true)) throw IOException("MD5 mismatch: $file")
                }
                handler.post { dialog?.dismiss(); downloadCallback?.onDownloadComplete(file); install(file) }
            } catch (e: Exception) {
                handler.post { dialog?.dismiss(); downloadCallback?.onDownloadError(e) }
            }
        }.start()
    }

    private fun install(file: File) {
        val intent = Intent(Intent.ACTION_VIEW).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive")
        if (strategy!!.isAutoInstall()) return application().startActivity(intent)
        AlertDialog.Builder(frontActivity()).setMessage("下载完成，是否安装？").setNegativeButton("取消", null)
            .setPositiveButton("安装") { _, _ -> application().startActivity(intent) }.show()
    }

    private val activityThread = Class.forName("android.app.ActivityThread")

    private fun application() = activityThread.getMethod("currentApplication").invoke(null) as Context

    /** The resumed activity, from ActivityThread's records: dialogs need the activity in front. */
    private fun frontActivity(): Activity? {
        val thread = activityThread.getMethod("currentActivityThread").invoke(null)
        fun Any.field(name: String) = javaClass.getDeclaredField(name).apply { isAccessible = true }.get(this)
        val records = thread.field("mActivities") as Map<*, *>
        return records.values.firstOrNull { it!!.field("paused") == false }?.field("activity") as Activity?
    }
}
