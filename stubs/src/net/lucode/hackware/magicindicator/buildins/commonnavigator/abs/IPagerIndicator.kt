// Stand-in for the tab indicator library's indicator type (not served here): what the navigator calls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs

import android.view.View

/**
 * The library passes position data, not title views.
 */
interface IPagerIndicator {
    /** The pager shows titles[position], moved positionOffset of the way to the next one. */
    fun onPageScrolled(titles: List<View>, position: Int, positionOffset: Float)
}
