package app.auth

import android.view.MenuItem
import androidx.viewpager2.widget.ViewPager2
import com.fennetix.elvilio.client.app.ClientAppMainActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationBarView

/**
 * Shows the home page of the tapped bottom navigation item; the pager's CallbackDispatcher(0)
 * keeps the item in step when the page is swiped.
 */
class HomeTabSelectedListener(private val activity: ClientAppMainActivity) : NavigationBarView.OnItemSelectedListener {
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        val menu = (activity.binding.pool9 as BottomNavigationView).menu
        for (index in 0 until menu.size()) {
            if (menu.getItem(index).itemId == item.itemId) {
                val pager = activity.binding.pager
                if (pager.currentItem != index) {
                    pager.setCurrentItem(index, false)
                }
                return true
            }
        }
        return false
    }
}
