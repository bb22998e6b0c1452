@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.dispatch2

import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.SafeCollector

/**
 * One class serves many interfaces: kind decides what target holds, so only the methods matching
 * that kind are valid and any other method fails its cast.
 *
 * The app's kinds are flows: 5 passes on the non-null values of the flow in target (the device
 * config fetch waits on it), 6 runs the suspend block in target as the flow's body. The library
 * code R8 merged in here stands out of the build in DispatchAdapterOtelMetrics, DispatchAdapterMenuCallbacks,
 * DispatchAdapterSwipeDismiss, DispatchAdapterProfileInstaller, DispatchAdapterBarcodeCamera,
 * DispatchAdapterLocationNotifier and DispatchAdapterListDiffer.
 */
class DispatchAdapter(@JvmField val kind: Int, @JvmField var target: Any?) : Flow<Any?> {

    constructor(block: suspend FlowCollector<Any?>.() -> Unit) : this(6, block)

    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (kind) {
            // Kind 5 delegates; every other kind must hold a suspend block, as the block
            // constructor provides.
            5 -> (target as Flow<*>).collect { value -> if (value != null) collector.emit(value) }
            else -> {
                // Runs the block against a safe collector that is always released afterwards
                val safeCollector = SafeCollector(collector, coroutineContext)
                try {
                    @Suppress("UNCHECKED_CAST")
                    (target as suspend FlowCollector<Any?>.() -> Unit).invoke(safeCollector)
                } finally {
                    // Released in finally so an exception or cancellation inside the block still
                    // frees it.
                    safeCollector.releaseIntercepted()
                }
            }
        }
    }
}
