// Stand-in for the tab indicator library's navigator (not served here), written from this app's callers:
// a scrollable row of the adapter's titles with its indicator drawn over them.
package net.lucode.hackware.magicindicator.buildins.commonnavigator

import android.content.Context
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

/**
 * Here the navigator is itself the HorizontalScrollView; the library's CommonNavigator is a
 * FrameLayout, with adjust mode and other options not imitated.
 */
class CommonNavigator(context: Context?) : HorizontalScrollView(context) {
    private var adapter: CommonNavigatorAdapter? = null
    private val titles = ArrayList<View>()
    private var indicator: IPagerIndicator? = null
    private var selected = 0
    private var scrolledPosition = 0
    private var scrolledOffset = 0f

    init {
        isHorizontalScrollBarEnabled = false
    }

    fun setAdapter(navigatorAdapter: CommonNavigatorAdapter) {
        adapter = navigatorAdapter
        notifyDataSetChanged()
    }

    /** Builds the row of titles and the indicator from the adapter anew. */
    fun notifyDataSetChanged() {
        removeAllViews()
        titles.clear()
        val row = LinearLayout(context)
        val count = adapter?.getCount() ?: 0
        for (i in 0 until count) {
            val title = adapter!!.getTitleView(context, i) as View
            titles.add(title)
            row.addView(title, LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, MATCH_PARENT))
        }
        val frame = FrameLayout(context)
        frame.addView(row, MATCH_PARENT, MATCH_PARENT)
        indicator = if (count > 0) adapter!!.getIndicator(context) else null
        (indicator as View?)?.let { frame.addView(it, MATCH_PARENT, MATCH_PARENT) }
        addView(frame, MATCH_PARENT, MATCH_PARENT)
        selected = minOf(selected, maxOf(count - 1, 0))
        onPageSelected(selected)
        // Titles have their places only after layout: the indicator is placed then.
        frame.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ -> onPageScrolled(scrolledPosition, scrolledOffset) }
    }

    fun onPageScrolled(position: Int, positionOffset: Float) {
        scrolledPosition = position
        scrolledOffset = positionOffset
        indicator?.onPageScrolled(titles, position, positionOffset)
    }

    fun onPageSelected(position: Int) {
        selected = position
        for (i in titles.indices) {
            val title = titles[i] as IPagerTitleView
            if (i == position) title.onSelected() else title.onDeselected()
        }
        if (position in titles.indices) smoothScrollTo(titles[position].left, 0)
    }
}
