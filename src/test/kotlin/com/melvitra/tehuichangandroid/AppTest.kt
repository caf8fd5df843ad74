package com.melvitra.tehuichangandroid

import android.support.design.widget.BottomNavigationView
import android.view.View
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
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
    }

    @Test
    fun smsLoginShowsItsLayout() {
        val activity = Robolectric.buildActivity(SmsLoginActivity::class.java).setup().get()
        assertEquals(listOf("短信登录"), activity.findViewById<View>(android.R.id.content).texts())
    }
}
