/*
 * A version always maps to one path, so downloading it again overwrites the old file, and
 * UpdateTest can rebuild the path from a bare Update holding only versionName.
 */
package com.melvitra.tehuichangandroid.update

import android.content.Context
import android.os.Environment
import org.lzh.framework.updatepluginlib.base.FileCreator
import org.lzh.framework.updatepluginlib.model.Update
import java.io.File

/**
 * The APK of an update goes into the app's downloads folder, named by its version.
 */
class CustomApkFileCreator : FileCreator() {
    override fun create(context: Context, update: Update): File {
        return File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "update_" + update.versionName + ".apk")
    }
}
