/*
 * Routes calls from many unrelated interfaces through one class. Each method casts `target` to the
 * type it works on, so it only works when the constructor was given a matching target; otherwise
 * the cast throws ClassCastException. `kind` is fixed at construction and only changes behaviour
 * in `toString`, `reset`, `collect` and `m`. The other methods look only at `target`. The roles
 * include numeric adders, menu and popup callbacks, swipe-to-dismiss, profile-install result
 * logging, flow collection and list-diff item comparisons.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.dispatch2

import android.content.ComponentName
import android.location.Location
import android.os.SystemClock
import android.util.Log
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.ActionMenuView
import androidx.profileinstaller.ProfileInstallReceiver
import com.google.android.gms.location.LocationResult
import com.google.android.material.behavior.SwipeDismissBehavior
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.DoubleAdder
import java.util.concurrent.atomic.LongAdder
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.SafeCollector
import o.F0_2
import o.f1_2
import P2.f9

/**
 * `kind` and `target` stay paired. The secondary constructors fix `kind` to 19, 6 or 9 for their
 * target type, and `target` is a var, so replacing it must keep it the type that `kind` and the
 * called methods expect.
 */
class DispatchAdapter(val kind: Int, var target: Any?) : X0.h_2, j5.c_2, j5.d_2, Flow<Any?>, F0_2, n5.i_2,
    n.y_2, n.k, o.X_2, S.r_2, u0.c_2, d6.S_2, w2.a, o3.c_2, y1.a {

    constructor(packageFragment: q6.r_2) : this(19, packageFragment)

    constructor(block: suspend FlowCollector<Any?>.() -> Unit) : this(6, block)

    constructor(list: List<Any?>) : this(9, i5.r_2.a(list))

    // The kind selects which target object is created up front
    constructor(kind: Int) : this(kind, null) {
        // Kind 14 leaves `target` null. Kind 4 gets the LongAdder used by `q`, `reset`, `b_4` and
        // `c_4`. Any kind not listed, such as 3, gets the DoubleAdder read by `b` and `c`.
        target = when (kind) {
            14 -> null
            15 -> r2.a.e
            26 -> z5.q_2(w3.a.h)
            28 -> ConcurrentHashMap<Any, Any>(16)
            4 -> LongAdder()
            else -> DoubleAdder()
        }
    }

    override fun q(value: Long) = (target as LongAdder).add(value)

    override fun reset() {
        // Only kind 4 is reset here, so for any other kind this returns without touching `target`.
        if (kind != 4) return
        (target as LongAdder).reset()
    }

    override fun b_4(): Long = (target as LongAdder).sum()

    override fun c_4(): Long = (target as LongAdder).sumThenReset()

    override fun b(): Double = (target as DoubleAdder).sum()

    override fun c(): Double = (target as DoubleAdder).sumThenReset()

    /**
     * Only kinds 3, 4, 13 and 19 get a custom string. Kind 13 needs a ComponentName target, which
     * only the primary constructor can supply.
     */
    override fun toString(): String {
        return when (kind) {
            3 -> (target as DoubleAdder).toString()
            4 -> (target as LongAdder).toString()
            13 -> "ProviderMetadata{ componentName=" + (target as ComponentName).flattenToShortString() + " }"
            19 -> {
                val packageFragment = target as q6.r_2
                packageFragment.toString() + ": " +
                    (U5.D_2.U(packageFragment.o, q6.r_2.s[0]) as Map<*, *>).keys
            }
            else -> super.toString()
        }
    }

    private fun noop() {}

    /**
     * An n.F_2 item first has `z.k().c(false)` applied. The callback is then forwarded to the o.k
     * target's `k` listener, if one is set.
     */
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

    /**
     * Returns false and leaves the view untouched when the behaviour's `r` rejects it. Otherwise
     * the view is moved and hidden, and the method returns true.
     */
    override fun e(view: View): Boolean {
        val swipeDismissBehavior: SwipeDismissBehavior<*> = target as SwipeDismissBehavior<*>
        if (!swipeDismissBehavior.r(view)) {
            return false
        }
        // `i` is 1 for a right-to-left layout and 0 otherwise.
        val i: Int = if (view.layoutDirection == 1) 1 else 0
        val i4: Int = swipeDismissBehavior.d
        // Move the view out of sight in the swipe direction, mirrored for right-to-left layouts
        view.offsetLeftAndRight(if (i4 == 0 && i != 0 || i4 == 1 && i == 0) -view.width else view.width)
        view.alpha = 0.0f
        return true
    }

    /**
     * Codes 9, 12 and any unlisted code map to an empty message.
     */
    override fun f(code: Int, serializable: Serializable?) {
        val s = when (code) {
            1 -> "RESULT_INSTALL_SUCCESS"
            2 -> "RESULT_ALREADY_INSTALLED"
            3 -> "RESULT_UNSUPPORTED_ART_VERSION"
            4 -> "RESULT_NOT_WRITABLE"
            5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            7 -> "RESULT_IO_EXCEPTION"
            8 -> "RESULT_PARSE_EXCEPTION"
            10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> ""
        }
        // Codes 6, 7 and 8 are logged as errors with `serializable` as the throwable, so it must
        // then be null or a Throwable. The receiver's result code is set for every code.
        if (code != 6 && code != 7 && code != 8) {
            Log.d("ProfileInstaller", s)
        } else {
            Log.e("ProfileInstaller", s, serializable as Throwable?)
        }
        (target as ProfileInstallReceiver).setResultCode(code)
    }

    override fun n() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    /**
     * `items` is ignored, and the search runs over the DoubleArray target with `value`.
     */
    override fun g(items: Array<n5.h_2>, value: Double): Int = i5.r_2.b(target as DoubleArray, value)

    override fun j(items: Array<n5.h_2>, value: Long): Int = i5.r_2.b(target as DoubleArray, value)

    override fun h(value: Int) {}

    override fun s(value: Int) {}

    override fun o(list: List<*>?) {}

    /**
     * Checks `state.g` and sends while holding `state.h`, so the flag cannot change between the
     * check and the send.
     */
    fun postMessage() {
        val state = target as w2.n_2
        synchronized(state.h) {
            if (!state.g) {
                return
            }
            state.c.obtainMessage(2131297336).sendToTarget()
        }
    }

    fun isEmpty() {
        (target as B_2).s.S()
    }

    /**
     * Kind 5 wraps the collector and delegates to an H2.I_2 target. Every other kind, including 6
     * from the block constructor, runs `target` as the flow body.
     */
    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (kind) {
            5 -> (target as H2.I_2).collect(H2.c1_2(collector, 15))
            else -> {
                // Runs the block against a safe collector that is always released afterwards
                val safeCollector = SafeCollector(collector, coroutineContext)
                try {
                    @Suppress("UNCHECKED_CAST")
                    (target as suspend FlowCollector<Any?>.() -> Unit).invoke(safeCollector)
                } finally {
                    // Runs even when the block throws or is cancelled.
                    safeCollector.releaseIntercepted()
                }
            }
        }
    }

    /**
     * Returns false for the item already held in `k.i`. Otherwise the item must be an n.F_2: its
     * `A.a` is stored in `k.E` before being forwarded to `k.k`, and a null `k.k` gives false.
     */
    override fun k(menuItemImpl: n.m_2?): Boolean {
        val k = target as o.k
        if (menuItemImpl === k.i) {
            return false
        }
        k.E = (menuItemImpl as n.F_2).A.a

        val menuBuilder = k.k
        return menuBuilder?.k(menuItemImpl) ?: false
    }

    override fun r(a2: n.m_2, b2: n.o_2) {
        val menuPopup = target as n.g_2

        // Clears every pending post, not only this item's, before anything new is scheduled.
        menuPopup.l.removeCallbacksAndMessages(null)
        val size = menuPopup.n_3.size
        var i = 0

        // Linear search for the entry whose `b` is `a2`. If none matches, nothing is scheduled,
        // but the earlier clearing still happened.
        while (i < size) {
            if (a2 === (menuPopup.n_3[i] as n.f_2).b) {
                break
            }
            ++i
        }
        if (i == size) return

        val i2 = i + 1
        // The entry after the match, or null when the match is the last one.
        val f = if (i2 < menuPopup.n_3.size) menuPopup.n_3[i2] as n.f_2 else null
        val a = n.e_2(this, f, b2, a2)

        // Open the following submenu after a short hover delay
        val j: Long = SystemClock.uptimeMillis() + 200L
        // `a2` is the token, so `i` can cancel just this item's pending runnable with
        // `removeCallbacksAndMessages(a2)`.
        menuPopup.l.postAtTime(a, a2, j)
    }

    /**
     * True as soon as any provider's `a.p()` is true. False when `F` is null or no provider
     * answers true. The copy-on-write iterator walks a snapshot, so concurrent edits do not break
     * the loop.
     */
    override fun p(menu: n.m_2, item: MenuItem): Boolean {
        val p0: o.n_2? = (target as ActionMenuView).F
        return if (p0 != null) {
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

    /**
     * Calls `g`, then calls `d` under the lock if `h` is set, and only then posts the wrapped task
     * to `j`.
     */
    override fun l(task: w2.b_2) {
        val scheduler = target as w2.j
        scheduler.b.g.g()
        val lock = scheduler.i
        synchronized(lock) {
            if (lock.h) {
                lock.d()
            }
        }
        scheduler.j.post(D4.d_2(this, 14, task))
    }

    override fun i(a2: n.m_2, b2: n.o_2) {
        val menuPopup = target as n.g_2
        menuPopup.l.removeCallbacksAndMessages(a2)
    }

    override fun m(listener: f9) {
        when (kind) {
            1 -> {
                val result = target as LocationResult
                val locations = result.locations
                val size = locations.size
                // Takes the newest entry. For example, with 3 locations it reads index 2. An empty
                // list yields null, and the listener is not called.
                val location: Location? = if (size == 0) null else locations[size - 1]
                if (location != null) {
                    (listener.a as P2.O_2).W0(location, "Fused")
                }
            }
            else -> {
                val c1 = (target as j1.g_2).c
                // Clears `g` and reads the value under `c1`'s lock. The callback below runs after
                // the lock is released.
                val c2 = synchronized(c1) {
                    c1.g = false
                    (c1.h as X0.i_2).c as X0.g_2?
                }
                if (c2 != null) {
                    (c1.i as j1.a).b(c2, 2441)
                }
            }
        }
    }

    /**
     * If both items exist, the comparison is delegated. If both are null, the answer is true. If
     * only one is null, AssertionError is thrown.
     */
    fun areItemsTheSame(oldPosition: Int, newPosition: Int): Boolean {
        val differ = target as w0.c_2
        val oldItem = differ.g.get(oldPosition)
        val newItem = differ.h.get(newPosition)
        if (oldItem != null && newItem != null) {
            return (differ.j.b.i as w0.b_2).a(oldItem, newItem)
        }
        if (oldItem != null || newItem != null) {
            throw AssertionError()
        }
        return true
    }

    fun areContentsTheSame(oldPosition: Int, newPosition: Int): Boolean {
        val differ = target as w0.c_2
        val oldItem = differ.g.get(oldPosition)
        val newItem = differ.h.get(newPosition)
        if (oldItem != null && newItem != null) {
            return (differ.j.b.i as w0.b_2).b(oldItem, newItem)
        }
        // Unlike `areItemsTheSame`, a single null item gives false instead of throwing.
        return oldItem == null && newItem == null
    }

    fun getChangePayload(oldPosition: Int, newPosition: Int) {
        val differ = target as w0.c_2
        val oldItem = differ.g.get(oldPosition)
        val newItem = differ.h.get(newPosition)
        // Both positions must hold an item, or AssertionError is thrown.
        if (oldItem == null || newItem == null) {
            throw AssertionError()
        }
        differ.j.b.i
    }

    fun moveItem(fromPosition: Int, toPosition: Int) {
        (target as w0.D_2).a.e(fromPosition, toPosition)
    }
}
