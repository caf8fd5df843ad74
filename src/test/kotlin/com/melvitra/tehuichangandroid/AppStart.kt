/*
 * Reflection builds the activity's class from this test's package name plus the activity property,
 * and setup drives it through create, start and resume. After a fixed wait, the decor view is
 * drawn into one bitmap and printed as an indented tree, and a dialog still showing is printed too
 * and drawn centered on top.
 */
package com.melvitra.tehuichangandroid

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.io.FileOutputStream
import java.util.concurrent.TimeUnit

/**
 * The host's part: starts the activity named by system property activity (default MainActivity) as a
 * user would, lets the app's background work return, then prints the shown views and writes
 * target/screen.png. Run: mvn test -Dtest=AppStart -Dapi.url=http://127.0.0.1:8000
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test
    fun start() {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(javaClass.`package`!!.name + "." + System.getProperty("activity", "MainActivity"))
        val activity = Robolectric.buildActivity(type as Class<Activity>).setup().get()
        // Each round sleeps 100 ms of real time so worker threads can answer, then runs the main
        // looper 100 ms forward; 80 rounds give about 8 s, past MainActivity's 4 s update check.
        repeat(80) {
            Thread.sleep(100)
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        }
        val screen = activity.window.decorView
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        screen.draw(canvas)
        print(screen, "")
        val dialog = ShadowDialog.getLatestDialog()
        if (dialog != null && dialog.isShowing) {
            val front = dialog.window!!.decorView
            println("dialog:")
            print(front, "")
            // Half the size difference centers the dialog: a 1080x1920 screen and a 900x600 dialog
            // shift the canvas by 90 and 660.
            canvas.translate((screen.width - front.width) / 2f, (screen.height - front.height) / 2f)
            front.draw(canvas)
        }
        FileOutputStream("target/screen.png").use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun print(view: View, indent: String) {
        if (!view.isShown) return
        // getResourceEntryName throws for ids with no resource entry; those print an empty name.
        val id = if (view.id == View.NO_ID) "" else runCatching { view.resources.getResourceEntryName(view.id) }.getOrDefault("")
        println(indent + view.javaClass.simpleName + " " + id + " " + ((view as? TextView)?.text ?: ""))
        if (view is ViewGroup) for (i in 0 until view.childCount) print(view.getChildAt(i), "$indent  ")
    }
}
