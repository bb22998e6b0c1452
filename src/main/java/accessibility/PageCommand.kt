package accessibility

import android.view.View
import androidx.core.view.accessibility.AccessibilityViewCommand
import androidx.viewpager2.widget.ViewPager2
import app.pager.PagerBridge

/** Accessibility page command of a pager: direction 0 moves one page forward, 1 one page back, while user input is on. */
class PageCommand(@JvmField val bridge: PagerBridge, @JvmField val direction: Int) : AccessibilityViewCommand {

    override fun perform(view: View, arguments: AccessibilityViewCommand.CommandArguments?): Boolean {
        val pager = bridge.filter as ViewPager2
        val item = if (direction == 0) pager.currentItem + 1 else pager.currentItem - 1
        if (pager.isUserInputEnabled) {
            pager.setCurrentItem(item, true)
        }
        return true
    }
}
