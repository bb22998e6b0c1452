package app.dispatch2

import android.os.SystemClock
import android.view.MenuItem
import androidx.appcompat.widget.ActionMenuView
import java.util.concurrent.CopyOnWriteArrayList
import o.F0_2
import o.f1_2

/**
 * AppCompat menu code that R8 merged into DispatchAdapter, moved out of it as it stood: ActionMenuPresenter's
 * and ActionMenuView's menu callbacks (presenter close and open-submenu, item invoked, menu mode change) and
 * CascadingMenuPopup's hover listener that opens a submenu after a delay. No app code reaches it and it names
 * scrambled library classes, so it stays out of the build (build/not-compiling.txt).
 */
internal class DispatchAdapterMenuCallbacks(val kind: Int, var target: Any?) : F0_2, n.y_2, n.k, o.X_2 {

    override fun a(menuItemImplVar: n.m_2, bl: Boolean) {
        if (menuItemImplVar is n.F_2) {
            menuItemImplVar.z.k().c(false)
        }
        val c2: n.y_2? = (target as o.k).k
        c2?.a(menuItemImplVar, bl)
    }

    override fun v(menu: n.m_2) {
        val c1: f1_2? = (target as ActionMenuView).A
        if (c1 != null) {
            c1.v(menu)
        }
    }

    override fun k(menuItemImpl: n.m_2?): Boolean {
        val k = target as o.k
        // Choosing the item already held in k.i is rejected without touching E.
        if (menuItemImpl === k.i) {
            return false
        }
        k.E = (menuItemImpl as n.F_2).A.a

        val menuBuilder = k.k
        return menuBuilder?.k(menuItemImpl) ?: false
    }

    override fun r(a2: n.m_2, b2: n.o_2) {
        val menuPopup = target as n.g_2

        // Pending callbacks for every token are dropped first, so at most one delayed submenu open
        // is queued.
        menuPopup.l.removeCallbacksAndMessages(null)
        val size = menuPopup.n_3.size
        var i = 0

        while (i < size) {
            if (a2 === (menuPopup.n_3[i] as n.f_2).b) {
                break
            }
            ++i
        }
        // When a2 is not listed nothing is rescheduled, although earlier callbacks were already
        // cleared.
        if (i == size) return

        val i2 = i + 1
        // Null when a2 is the last entry.
        val f = if (i2 < menuPopup.n_3.size) menuPopup.n_3[i2] as n.f_2 else null
        val a = n.e_2(this, f, b2, a2)

        // Open the following submenu after a short hover delay
        val j: Long = SystemClock.uptimeMillis() + 200L
        // With uptime 1000 the open runs at 1200; posting with a2 as token lets i cancel it.
        menuPopup.l.postAtTime(a, a2, j)
    }

    override fun p(menu: n.m_2, item: MenuItem): Boolean {
        val p0: o.n_2? = (target as ActionMenuView).F
        return if (p0 != null) {
            // True as soon as any provider's a.p() returns true; an empty list or a null F gives
            // false.
            val iterator: Iterator<*> = ((p0 as f1_2).g.M.i as CopyOnWriteArrayList<*>).iterator()
            var b: Boolean
            while (true) {
                if (!iterator.hasNext()) {
                    b = false
                    break
                }
                val provider: J_2 = iterator.next() as J_2
                if (provider.a.p()) {
                    b = true
                    break
                }
            }
            b
        } else false
    }

    override fun i(a2: n.m_2, b2: n.o_2) {
        val menuPopup = target as n.g_2
        menuPopup.l.removeCallbacksAndMessages(a2)
    }
}
