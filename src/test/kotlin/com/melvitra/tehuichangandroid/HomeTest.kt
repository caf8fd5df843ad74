/*
 * Drives the Home tab, the search screen and the results screen. Home tests start MainActivity
 * against served stub data and wait for the pager, its child fragments and the product grid to
 * fill; SearchActivity and ResultActivity are built directly and checked through the intents they
 * start, which Robolectric's shadow records and hands out one at a time.
 */
package com.melvitra.tehuichangandroid

import android.graphics.Color
import android.graphics.Paint
import android.support.v4.view.ViewPager
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.GridView
import android.widget.ImageView
import android.widget.TextView
import com.youth.banner.Banner
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    @get:Rule
    val server = MockWebServer()

    @Test
    fun tabsFollowTheColumnsAndThePager() {
        serve(server, delay = 1000)
        val activity = startMain()
        val pager = activity.findViewById<ViewPager>(R.id.view_pager)
        // Two seconds outlast the 1 s reply delay, so the columns are in before the pager is
        // checked.
        Thread.sleep(2000)
        pager.measure(0, 0) // the columns are in, but the pager is not yet told
        waitFor { pager.adapter!!.count == 5 }
        // all walks the indicator's subtree depth first, so the titles come back in row order.
        val titles = activity.findViewById<View>(R.id.magic_indicator).all(ColorTransitionPagerTitleView::class.java)
        assertEquals(listOf("推荐", "女装", "美食", "数码", "母婴"), titles.map { it.text.toString() })
        titles[2].performClick()
        assertEquals(2, pager.currentItem)
        assertEquals(Color.BLACK, titles[2].currentTextColor)
        assertEquals(Color.GRAY, titles[0].currentTextColor)
    }

    @Test
    fun recommendPageShowsBannerAndProducts() {
        serve(server)
        val home = startMain().supportFragmentManager.findFragmentById(R.id.frame_layout)!!
        // Waits until the pager has added its first page fragment to Home's own child fragment
        // manager.
        waitFor { home.childFragmentManager.fragments.isNotEmpty() }
        val page = home.childFragmentManager.fragments[0].view!!
        val products = page.findViewById<GridView>(R.id.products)
        // The rows are read only after the grid has made all four children.
        waitFor { products.childCount == 4 }
        assertEquals(listOf("夏季碎花连衣裙", "¥29.9", "¥49", "10元券", "预估收益6.18元", "销量1.2345万"), products.getChildAt(0).texts())
        assertEquals(listOf("坚果零食大礼包", "¥15", "¥25", "5元券", "预估收益3.10元", "销量9999"), products.getChildAt(1).texts())
        // As in AppTest, reusing child 0 for position 1 must give position 1's texts.
        assertEquals(products.getChildAt(1).texts(), products.adapter.getView(1, products.getChildAt(0), products).texts())
        val banner = page.findViewById<Banner>(R.id.banner).all(ImageView::class.java)
        assertEquals(3, banner.size)
        assertTrue(banner.all { it.tag != null })
    }

    @Test
    fun searchBarTagsAndKeysOpenResults() {
        serve(server)
        val main = startMain()
        main.findViewById<View>(R.id.search).performClick()
        assertEquals(SearchActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)

        val activity = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        val hot = activity.findViewById<ViewGroup>(R.id.hot)
        val history = activity.findViewById<ViewGroup>(R.id.history)
        assertEquals(listOf("aweg", "aweg", "aweg"), hot.texts())
        assertEquals(3, history.childCount)
        val search = activity.findViewById<EditText>(R.id.search)
        // Each way of searching must start ResultActivity; nextStartedActivity removes the intent
        // it returns, so every round sees only its own start.
        for (open in listOf<() -> Unit>(
            { hot.getChildAt(1).performClick() },
            { history.getChildAt(2).performClick() },
            { search.onEditorAction(EditorInfo.IME_ACTION_SEARCH) },
            { search.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_NUMPAD_ENTER)) })) {
            open()
            assertEquals(ResultActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        }
        // Other keys must start nothing, so the queue of started intents stays empty.
        search.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A))
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun resultGridHoldsTwentyCells() {
        val products = Robolectric.buildActivity(ResultActivity::class.java).setup().get().findViewById<GridView>(R.id.products)
        // count is the adapter's item count, so it holds all 20 cells whether or not each has a
        // child view yet.
        assertEquals(20, products.count)
        val originalPrice = products.getChildAt(0).findViewById<TextView>(R.id.original_price)
        assertTrue(originalPrice.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG != 0)
    }
}
