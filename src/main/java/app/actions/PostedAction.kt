package app.actions

import app.auth2.TabbedFragment
import app.ui.binding.FormBinding

/**
 * An action posted to the Devices tab's card pager (kind 3, after the tab resumes): unless the card list is
 * being rebuilt, the pager is moved back to the card the view model has selected.
 */
class PostedAction(
    private val owner: TabbedFragment,
    private val kind: Int,
    private val binding: FormBinding,
) : Runnable {
    override fun run() {
        if (owner.updating) return
        val index = owner.viewModel?.selectedIndex ?: return
        val count = binding.pager.adapter?.itemCount ?: 0
        if (index in 0 until count && binding.pager.currentItem != index) {
            binding.pager.setCurrentItem(index, false)
        }
    }
}
