// Stand-in for the banner library (not served here), written from this app's callers: shows each image
// through the loader, turns to the next every delay, and marks the current one in a row of dots.
package com.youth.banner

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import com.youth.banner.loader.ImageLoader

class Banner(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private var imageLoader: ImageLoader? = null
    private var images: List<*> = emptyList<Any>()
    private var indicatorGravity = Gravity.CENTER_HORIZONTAL
    private var delayTime = 2000L
    private var current = 0
    private val pages = ArrayList<ImageView>()
    private val indicator = LinearLayout(context)
    private val turn = object : Runnable {
        override fun run() {
            show((current + 1) % pages.size)
            postDelayed(this, delayTime)
        }
    }

    fun setImageLoader(loader: ImageLoader) {
        imageLoader = loader
    }

    /**
     * Setters here return nothing, unlike the library's Banner, whose setters return the banner
     * for chaining.
     */
    fun setImages(list: List<*>) {
        images = list
    }

    fun setIndicatorGravity(gravity: Int) {
        indicatorGravity = gravity
    }

    fun setDelayTime(time: Int) {
        delayTime = time.toLong()
    }

    fun start() {
        removeCallbacks(turn)
        removeAllViews()
        pages.clear()
        indicator.removeAllViews()
        val dot = (8 * resources.displayMetrics.density).toInt()
        for (path in images) {
            val page = ImageView(context)
            page.scaleType = ImageView.ScaleType.CENTER_CROP
            imageLoader?.displayImage(context, path, page)
            pages.add(page)
            addView(page, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            indicator.addView(View(context), LinearLayout.LayoutParams(dot, dot).apply { setMargins(dot / 2, dot, dot / 2, dot) })
        }
        addView(indicator, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or indicatorGravity))
        if (pages.isEmpty()) return
        show(0)
        postDelayed(turn, delayTime)
    }

    /**
     * Pages are stacked and only their visibility changes, with no swiping, unlike the library,
     * which pages through a ViewPager.
     */
    private fun show(index: Int) {
        current = index
        for (i in pages.indices) {
            pages[i].visibility = if (i == index) View.VISIBLE else View.INVISIBLE
            indicator.getChildAt(i).setBackgroundColor(if (i == index) Color.WHITE else Color.GRAY)
        }
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(turn)
        super.onDetachedFromWindow()
    }
}
