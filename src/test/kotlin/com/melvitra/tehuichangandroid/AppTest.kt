/*
 * Each test starts the real MainActivity against a MockWebServer, with serve routing its paths,
 * startMain recording uncaught thread exceptions in crash, and waitFor pumping the main looper.
 * Tab tests switch the bottom navigation and read the texts inside frame_layout; the failure tests
 * check that bad or late replies throw on no thread.
 */
package com.melvitra.tehuichangandroid

import android.support.design.widget.BottomNavigationView
import android.view.View
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppTest {
    @get:Rule
    val server = MockWebServer()

    private fun selectTab(id: Int): View {
        // serve must come before startMain, because requests start with the activity and ApiUtil
        // reads api.url at each one.
        serve(server)
        val activity = startMain()
        activity.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = id
        return activity.findViewById(R.id.frame_layout)
    }

    @Test
    fun opensOnHomeWithFourTabs() {
        serve(server)
        val activity = startMain()
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.frame_layout) is HomeFragment)
        assertEquals(4, activity.findViewById<BottomNavigationView>(R.id.nav_view).menu.size())
    }

    @Test
    fun categoryTabShowsCategoryFragment() {
        assertEquals(listOf("分类"), selectTab(R.id.navigation_category).texts())
    }

    @Test
    fun circleTabShowsCircleFragment() {
        assertEquals(listOf("圈子"), selectTab(R.id.navigation_circle).texts())
    }

    @Test
    fun myTabShowsActionsAndServices() {
        val frame = selectTab(R.id.navigation_my)
        val services = frame.findViewById<MyGridView>(R.id.services)
        waitFor { services.childCount == 3 }
        assertEquals(listOf("我的订单", "我的收藏", "足迹", "邀请好友"), frame.findViewById<View>(R.id.buttons).texts())
        assertEquals(listOf("联系客服", "常见问题", "设置"), services.texts())
        val buttons = frame.findViewById<MyGridView>(R.id.buttons)
        // Passing child 0 as convertView checks that the adapter rebinds a reused cell to position
        // 2 instead of keeping its old text.
        assertEquals(listOf("足迹"), buttons.adapter.getView(2, buttons.getChildAt(0), buttons).texts())
        assertEquals(listOf("设置"), services.adapter.getView(2, services.getChildAt(0), services).texts())
    }

    @Test
    fun failedRepliesLeaveTheAppRunning() {
        serve(server, "/api/statuses/public_timeline" to "", "/api/products/my" to "")
        val nav = startMain().findViewById<BottomNavigationView>(R.id.nav_view)
        waitFor { server.requestCount >= 3 } // columns, two pages' products
        nav.selectedItemId = R.id.navigation_my
        // serve replaces the dispatcher, so from now on the columns path also gets an empty body
        // when Home is shown again.
        serve(server, "/api/products/home_columns" to "")
        nav.selectedItemId = R.id.navigation_home
        waitFor { server.requestCount >= 5 }
        Thread.sleep(500)
        assertNull(crash)
    }

    @Test
    fun leavingTabsBeforeTheirRepliesIsSafe() {
        // delay holds back each reply's headers for 1 s, so the tab switches below happen while
        // replies are pending.
        serve(server, delay = 1000)
        val nav = startMain().findViewById<BottomNavigationView>(R.id.nav_view)
        nav.selectedItemId = R.id.navigation_my // Home's columns are still on the way
        nav.selectedItemId = R.id.navigation_home // and so is My's reply
        waitFor { server.requestCount >= 5 } // the two pages have asked for their products
        nav.selectedItemId = R.id.navigation_category // the pages' products are still on the way
        // Longer than the delay, so the late replies arrive after their tabs were left.
        Thread.sleep(2000)
        assertNull(crash)
    }

    @Test
    fun smsLoginShowsItsLayout() {
        val activity = Robolectric.buildActivity(SmsLoginActivity::class.java).setup().get()
        assertEquals(listOf("短信登录"), activity.findViewById<View>(android.R.id.content).texts())
    }
}
