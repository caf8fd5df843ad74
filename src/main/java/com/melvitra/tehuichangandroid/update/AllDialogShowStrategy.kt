/*
 * The update library asks this strategy at each step; since isAutoInstall is false, a finished
 * download waits on the install prompt's button, which UpdateTest presses.
 */
package com.melvitra.tehuichangandroid.update

import org.lzh.framework.updatepluginlib.base.UpdateStrategy
import org.lzh.framework.updatepluginlib.model.Update

/**
 * Shows every dialog: the update, the download's progress, and the install prompt.
 */
class AllDialogShowStrategy : UpdateStrategy() {
    override fun isShowUpdateDialog(update: Update) = true

    override fun isShowDownloadDialog() = true

    override fun isAutoInstall() = false
}
