package app.pager

import accessibility.PageCommand
import actions.ActionSpec
import androidx.viewpager2.widget.ViewPager2
import views.ViewTagStore

/**
 * ViewPager2's PageAwareAccessibilityProvider (the page left/right/up/down accessibility actions offered
 * for the current item), which R8 merged into PagerBridge, moved out of it as it stood. No app code reaches
 * it and it reads members private to ViewPager2, so it stays out of the build (build/not-compiling.txt).
 */
@Suppress("NAME_SHADOWING")
internal class PagerBridgePageActions {
    @JvmField
    val owner: Any?

    @JvmField
    var filter: Any? = null

    @JvmField
    var root: Any? = null

    @JvmField
    var query: Any? = null

    /**
     * Clears the pager's page actions and offers again those that can move away from the current item.
     */
    fun updatePageActions() {
        val pager = filter as ViewPager2
        var backwardAction = android.R.id.accessibilityActionPageLeft
        // All four page actions are removed first, so none are left over when the pager has no
        // adapter or no items, or when pager.x is false.
        ViewTagStore.removeAction(pager, android.R.id.accessibilityActionPageLeft)
        ViewTagStore.notifyChanged(pager, 0)
        ViewTagStore.removeAction(pager, android.R.id.accessibilityActionPageRight)
        ViewTagStore.notifyChanged(pager, 0)
        ViewTagStore.removeAction(pager, android.R.id.accessibilityActionPageUp)
        ViewTagStore.notifyChanged(pager, 0)
        ViewTagStore.removeAction(pager, android.R.id.accessibilityActionPageDown)
        ViewTagStore.notifyChanged(pager, 0)
        if (pager.adapter == null) {
            return
        }
        val itemCount = pager.adapter!!.a()
        if (itemCount == 0) {
            return
        }
        if (!pager.x) {
            return
        }
        val orientation = pager.orientation
        // These are the commands stored by the ViewPager2 constructor: root goes backward and
        // owner goes forward.
        val backward = root as PageCommand?
        val forward = owner as PageCommand?
        if (orientation == 0) {
            // Horizontal pages swap left and right in right-to-left layouts
            val rtl = pager.m.A() == 1
            val forwardAction = if (rtl) android.R.id.accessibilityActionPageLeft else android.R.id.accessibilityActionPageRight
            if (rtl) {
                backwardAction = android.R.id.accessibilityActionPageRight
            }
            // Forward is offered only while pager.j is below itemCount - 1. With 5 items, j = 4
            // offers no forward action.
            if (pager.j < itemCount - 1) {
                ViewTagStore.replaceAction(pager, ActionSpec(forwardAction), forward)
            }
            if (pager.j > 0) {
                ViewTagStore.replaceAction(pager, ActionSpec(backwardAction), backward)
            }
        } else {
            // Vertical pagers use page down for forward and page up for backward.
            if (pager.j < itemCount - 1) {
                ViewTagStore.replaceAction(pager, ActionSpec(android.R.id.accessibilityActionPageDown), forward)
            }
            if (pager.j > 0) {
                ViewTagStore.replaceAction(pager, ActionSpec(android.R.id.accessibilityActionPageUp), backward)
            }
        }
    }

    constructor(pager: ViewPager2?) {
        filter = pager
        // Forward command in owner and backward command in root, as updatePageActions reads them.
        owner = PageCommand(this, 0)
        root = PageCommand(this, 1)
    }
}
