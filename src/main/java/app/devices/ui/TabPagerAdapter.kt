package app.devices.ui

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.DiffUtil
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.auth2.DeviceHomeFragment
import app.device2.DeviceConfig

/**
 * The Devices tab's card pager: one [DeviceHomeFragment] per device card in items, keyed by the card's
 * display name so a card keeps its page when the list is rebuilt. kind is the pager it serves (0: device cards).
 */
class DevicePagerAdapter(
    activity: FragmentActivity,
    val kind: Int,
) : FragmentStateAdapter(activity) {
    @JvmField
    var items: List<DeviceConfig> = emptyList()

    override fun getItemCount(): Int = items.size

    override fun getItemId(position: Int): Long = items[position].displayName.hashCode().toLong()

    override fun containsItem(itemId: Long): Boolean = items.any { it.displayName.hashCode().toLong() == itemId }

    /**
     * Puts [list] in as the pages and tells the pager which pages came, went or moved, by their keys: a card that
     * stays keeps its page as it is bound (ViewPager2 1.0's FragmentStateAdapter cannot bind a page again in place
     * after a whole-list change once it is laid out: "Design assumption violated").
     */
    fun submit(list: List<DeviceConfig>) {
        val old = items
        items = list
        DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize() = old.size
            override fun getNewListSize() = list.size
            override fun areItemsTheSame(o: Int, n: Int) = old[o].displayName == list[n].displayName
            override fun areContentsTheSame(o: Int, n: Int) = true
        }).dispatchUpdatesTo(this)
    }

    override fun createFragment(position: Int): Fragment {
        val card = items[position]
        return DeviceHomeFragment().apply {
            arguments = bundleOf("sn" to card.serialNumber, "device_card_key" to card.displayName)
        }
    }
}

/** The device pager's adapter under the name TabbedFragment gives it. */
typealias TabPagerAdapter = DevicePagerAdapter
