// Stand-in for the tab indicator library's title type (not served here): what the navigator calls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs

interface IPagerTitleView {
    /**
     * The library passes index and totalCount here.
     */
    fun onSelected()
    fun onDeselected()
}
