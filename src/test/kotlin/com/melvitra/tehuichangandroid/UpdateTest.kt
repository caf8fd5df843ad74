/*
 * Follows the update flow from MainActivity's own check through the download to the install
 * intent, and the error and no-update paths through createBuilder().check(). Each step is observed
 * as the latest dialog or toast, polled with waitFor, and the downloaded file is found again
 * through CustomApkFileCreator with the served version name.
 */
package com.melvitra.tehuichangandroid

import android.app.AlertDialog
import android.net.Uri
import com.melvitra.tehuichangandroid.update.CustomApkFileCreator
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.lzh.framework.updatepluginlib.model.Update
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class UpdateTest {
    @get:Rule
    val server = MockWebServer()

    /**
     * as AlertDialog? gives null when no dialog was shown, but throws when the latest dialog is of
     * another class.
     */
    private fun latestAlert() = ShadowDialog.getLatestDialog() as AlertDialog?

    @Test
    fun newerVersionIsDownloadedAndOffered() {
        serve(server)
        val activity = startMain()
        // MainActivity's own check, 4 s after start.
        waitFor { latestAlert()?.isShowing == true }
        val updateDialog = latestAlert()!!
        assertTrue(updateDialog.window!!.decorView.texts().containsAll(listOf("1.1", "修复已知问题，优化商品列表")))
        updateDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "下载完成" }
        // Only versionName feeds the file name, so a bare Update with 1.1 rebuilds the path the
        // download used.
        val file = CustomApkFileCreator().create(activity, Update().apply { versionName = "1.1" })
        assertEquals(File("stubs/server/app.apk").readText(), file.readText())
        // By now the latest alert is the install prompt, whose positive button starts the install
        // intent on the application.
        latestAlert()!!.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        val install = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Uri.fromFile(file), install.data)
        assertEquals("application/vnd.android.package-archive", install.type)
    }

    @Test
    fun badBodyIsAnErrorAndSameVersionIsNoUpdate() {
        serve(server, "/api/products/update" to "not json")
        val activity = startMain()
        activity.createBuilder().check()
        waitFor { ShadowToast.getTextOfLatestToast()?.startsWith("检查更新失败") == true }
        // A reply with only update_ver_code 1 must end in the no-update toast and leave no dialog.
        serve(server, "/api/products/update" to """{"update_ver_code":1}""")
        activity.createBuilder().check()
        waitFor { ShadowToast.getTextOfLatestToast() == "已是最新版本" }
        assertNull(latestAlert())
    }
}
