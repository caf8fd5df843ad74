// Stand-in for the tab indicator library (not served here), written from this app's callers:
// shows its navigator and hands it the pager's scrolling and selection.
package net.lucode.hackware.magicindicator

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class MagicIndicator(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    var navigator: CommonNavigator? = null
        set(value) {
            field = value
            removeAllViews()
            if (value != null) addView(value, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        }

    /**
     * No pixel offset or scroll state arrives here, unlike the library's MagicIndicator.
     */
    fun onPageScrolled(position: Int, positionOffset: Float) {
        navigator?.onPageScrolled(position, positionOffset)
    }

    fun onPageSelected(position: Int) {
        navigator?.onPageSelected(position)
    }
}
