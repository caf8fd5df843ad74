/*
 * One object answers both the check and the download callbacks, and each event only shows a short
 * toast on context; an error's toast appends t.message, which string concatenation writes as null
 * when the throwable has none.
 */
package com.melvitra.tehuichangandroid.update

import android.content.Context
import android.widget.Toast
import org.lzh.framework.updatepluginlib.base.CheckCallback
import org.lzh.framework.updatepluginlib.base.DownloadCallback
import org.lzh.framework.updatepluginlib.model.Update
import java.io.File

/**
 * Shows a toast for each event of the update check and the download.
 */
class ToastCallback(private val context: Context) : CheckCallback, DownloadCallback {
    private fun show(text: String) = Toast.makeText(context, text, Toast.LENGTH_SHORT).show()

    override fun hasUpdate(update: Update) = show("发现新版本 " + update.versionName)

    /**
     * UpdateTest matches this text, the download-complete text and the check-error prefix, so they
     * must stay as they are.
     */
    override fun noUpdate() = show("已是最新版本")

    override fun onCheckError(t: Throwable) = show("检查更新失败：" + t.message)

    override fun onDownloadStart() = show("开始下载")

    override fun onDownloadComplete(file: File) = show("下载完成")

    override fun onDownloadError(t: Throwable) = show("下载失败：" + t.message)
}
