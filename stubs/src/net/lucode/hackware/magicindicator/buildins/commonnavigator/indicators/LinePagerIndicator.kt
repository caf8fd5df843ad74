// Stand-in for the tab indicator library's line indicator (not served here), written from this app's callers:
// a line under the selected title that follows the swipe; mode 1 makes it as wide as the title's text,
// any other mode as wide as the title.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.View
import android.widget.TextView

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator

class LinePagerIndicator(context: Context) : View(context), IPagerIndicator {
    var mode = 0
    private val paint = Paint().apply { color = Color.RED }
    private val lineHeight = 3 * resources.displayMetrics.density
    private var left = 0f
    private var right = 0f

    override fun onPageScrolled(titles: List<View>, position: Int, positionOffset: Float) {
        if (position !in titles.indices) return
        val from = edges(titles[position])
        val to = edges(titles[minOf(position + 1, titles.size - 1)])
        left = from.first + (to.first - from.first) * positionOffset
        right = from.second + (to.second - from.second) * positionOffset
        invalidate()
    }

    private fun edges(title: View): Pair<Float, Float> {
        // Any mode but 1 spans the whole title here, so mode 2, the library's fixed-width line, is
        // not honored.
        if (mode != 1 || title !is TextView) return Pair(title.left.toFloat(), title.right.toFloat())
        val inset = (title.width - title.paint.measureText(title.text.toString())) / 2
        return Pair(title.left + inset, title.right - inset)
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawRect(left, height - lineHeight, right, height.toFloat(), paint)
    }
}
