package app.devices.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.auth2.SettingsFragment
import app.auth2.TabbedFragment
import com.fennetix.elvilio.client.app.ui.fragment.ExplorerFragment

/**
 * The home pager's pages, one per tab in pageTypes: EXPLORE the explorer, DEVICES the device
 * cards, MY the settings. kind is the pager it serves (1: the main activity's home tabs).
 */
class DevicesPageAdapter(
    activity: FragmentActivity,
    val kind: Int,
) : FragmentStateAdapter(activity) {
    var pageTypes: List<Tab> = emptyList()

    override fun getItemCount(): Int = pageTypes.size

    override fun createFragment(position: Int): Fragment =
        when (pageTypes[position]) {
            Tab.EXPLORE -> ExplorerFragment()
            Tab.DEVICES -> TabbedFragment()
            Tab.MY -> SettingsFragment()
        }
}
