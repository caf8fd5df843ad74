// Stand-in for the tab indicator library's title view (not served here), written from this app's callers:
// the selected title takes selectedColor, the others normalColor.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles

import android.content.Context
import android.view.Gravity
import android.widget.TextView

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

class ColorTransitionPagerTitleView(context: Context) : TextView(context), IPagerTitleView {
    var normalColor = 0
    var selectedColor = 0

    init {
        gravity = Gravity.CENTER
        val padding = (10 * resources.displayMetrics.density).toInt()
        setPadding(padding, 0, padding, 0)
    }

    override fun onSelected() {
        // Sets the color at once, while the library blends the two colors as the swipe moves.
        setTextColor(selectedColor)
    }

    override fun onDeselected() {
        setTextColor(normalColor)
    }
}
