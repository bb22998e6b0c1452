package app.dispatch2

import android.content.ComponentName
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.DoubleAdder
import java.util.concurrent.atomic.LongAdder

/**
 * OpenTelemetry SDK metrics code that R8 merged into DispatchAdapter, moved out of it as it stood: the
 * JDK Long/DoubleAdder wrappers (kinds 3 and 4), the explicit bucket boundaries and the cell index lookup
 * of the histogram exemplar reservoir (kind 9), the adapter's kind constructor and its toString (which also
 * names androidx's font ProviderMetadata, kind 13, and kotlin-reflect's package fragment, kind 19, built by
 * the constructor from q6.r_2). No app code reaches it and it names scrambled library classes, so it stays
 * out of the build (build/not-compiling.txt).
 */
internal class DispatchAdapterOtelMetrics(val kind: Int, var target: Any?) : j5.c_2, j5.d_2, n5.i_2, d6.S_2 {

    constructor(packageFragment: q6.r_2) : this(19, packageFragment)

    constructor(list: List<Any?>) : this(9, i5.r_2.a(list))

    // The kind selects which target object is created up front
    constructor(kind: Int) : this(kind, null) {
        // Kind 14 leaves target null and every unlisted kind gets a DoubleAdder, so the double sum
        // methods only work for those.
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
        // Other kinds ignore reset instead of failing the LongAdder cast.
        if (kind != 4) return
        (target as LongAdder).reset()
    }

    override fun b_4(): Long = (target as LongAdder).sum()

    override fun c_4(): Long = (target as LongAdder).sumThenReset()

    override fun b(): Double = (target as DoubleAdder).sum()

    override fun c(): Double = (target as DoubleAdder).sumThenReset()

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

    override fun g(items: Array<n5.h_2>, value: Double): Int = i5.r_2.b(target as DoubleArray, value)

    override fun j(items: Array<n5.h_2>, value: Long): Int = i5.r_2.b(target as DoubleArray, value)

    override fun h(value: Int) {}

    override fun s(value: Int) {}

    override fun o(list: List<*>?) {}
}
