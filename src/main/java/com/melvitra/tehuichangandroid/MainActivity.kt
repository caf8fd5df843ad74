/*
 * Hosts a bottom navigation bar that swaps one of four fragments into frame_layout, and runs a
 * delayed app-update check. onCreate places HomeFragment only on a fresh start, registers the
 * navigation listener, creates the toast callback, then starts a thread that waits and triggers
 * the check on the UI thread. createBuilder wires the update library to createNewConfig, whose
 * parser turns the server's JSON into an Update.
 */
package com.melvitra.tehuichangandroid

import android.os.Bundle
import android.support.design.widget.BottomNavigationView
import android.support.v7.app.AppCompatActivity
import android.view.MenuItem

import com.melvitra.tehuichangandroid.update.AllDialogShowStrategy
import com.melvitra.tehuichangandroid.update.CustomApkFileCreator
import com.melvitra.tehuichangandroid.update.OkhttpCheckWorker
import com.melvitra.tehuichangandroid.update.OkhttpDownloadWorker
import com.melvitra.tehuichangandroid.update.ToastCallback

import org.json.JSONObject
import org.lzh.framework.updatepluginlib.UpdateBuilder
import org.lzh.framework.updatepluginlib.UpdateConfig
import org.lzh.framework.updatepluginlib.base.UpdateParser
import org.lzh.framework.updatepluginlib.model.Update

class MainActivity : AppCompatActivity() {
    var daemonTask : UpdateBuilder? = null
    /**
     * Stays null until onCreate assigns it; createBuilder passes it as both the check and download
     * callback, so it must be set before any check starts.
     */
    var callback: ToastCallback? = null

    private val onNavigationItemSelectedListener = object : BottomNavigationView.OnNavigationItemSelectedListener {
        override fun onNavigationItemSelected(item: MenuItem): Boolean {
            return when (item.itemId) {
                R.id.navigation_home -> {
                    // commitNow applies the swap synchronously. Every selection creates a new
                    // fragment, so returning to home fetches its columns again. Returning true
                    // marks the item as selected.
                    supportFragmentManager.beginTransaction().replace(R.id.frame_layout, HomeFragment.newInstance()).commitNow()
                    true
                }
                R.id.navigation_category -> {
                    supportFragmentManager.beginTransaction().replace(R.id.frame_layout, CategoryFragment.newInstance()).commitNow()
                    true
                }
                R.id.navigation_circle -> {
                    supportFragmentManager.beginTransaction().replace(R.id.frame_layout, CircleFragment.newInstance()).commitNow()
                    true
                }
                R.id.navigation_my -> {
                    supportFragmentManager.beginTransaction().replace(R.id.frame_layout, MyFragment.newInstance()).commitNow()
                    true
                }
                else -> false
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // On recreation the fragment manager restores the previous fragment itself, so adding one
        // here would duplicate it.
        if (null == savedInstanceState) {
            supportFragmentManager.beginTransaction().replace(R.id.frame_layout, HomeFragment.newInstance()).commitNow()
        }
        val navView: BottomNavigationView = findViewById(R.id.nav_view)
        navView.setOnNavigationItemSelectedListener(onNavigationItemSelectedListener)
        callback = ToastCallback(this)
        // Check for updates a few seconds after start-up
        Thread{
            // Sleeping on the worker thread keeps the UI responsive; only the check call itself is
            // posted back to the main thread.
            Thread.sleep(4000)
            runOnUiThread {
                // A new builder is created for each check, each time picking up the current
                // callback.
                createBuilder().check()
            }
        }.start()
    }
    fun createBuilder() : UpdateBuilder {
        // The returned builder is built from the config below, with the toast callback, its own
        // check and download workers, file creator and dialog strategy.
        val newBuilder = UpdateBuilder.create(createNewConfig())
        newBuilder.setDownloadCallback(callback)
        newBuilder.setCheckCallback(callback)
        newBuilder.setCheckWorker(OkhttpCheckWorker::class.java)
        newBuilder.setFileCreator(CustomApkFileCreator())
        newBuilder.setUpdateStrategy(AllDialogShowStrategy())
        newBuilder.setDownloadWorker(OkhttpDownloadWorker::class.java)
        return newBuilder
    }

    private fun createNewConfig(): UpdateConfig {
        return UpdateConfig.createConfig()
            .setUrl(ApiUtil.baseUrl + "/api/products/update")
            .setUpdateParser(object : UpdateParser() {
                // Missing keys fall back to org.json defaults, for example 0 for the version code.
                override fun parse(httpResponse: String): Update {
                    val jsonObject = JSONObject(httpResponse)
                    val update = Update()
                    update.updateUrl = jsonObject.optString("update_url")
                    update.versionCode = jsonObject.optInt("update_ver_code")
                    update.versionName = jsonObject.optString("update_ver_name")
                    update.updateContent = jsonObject.optString("update_content")
                    // Set to true on every response, regardless of what the server sends.
                    update.isForced=true
                    // An update can be skipped only if the server explicitly sends true; an absent
                    // key counts as false.
                    update.isIgnore = jsonObject.optBoolean("ignore_able", false)
                    update.md5=jsonObject.optString("md5")
                    return update
                }
            })
    }

}
