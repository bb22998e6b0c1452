package app.devices.ui

import app.device.ControlItem
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The coroutine DeviceAdapter starts for each control row: sets the row's checkbox from the card's
 * settings (updateCheckBoxState).
 */
@Suppress("UNUSED_PARAMETER")
class CheckBoxStateUpdater(
    private val holder: ContainerViewHolder,
    private val item: ControlItem,
    private val adapter: DeviceAdapter,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = updateCheckBoxState(holder, item, adapter)
}

/** A control row's binding (kind 5, made in DeviceAdapter.createHolder): its checkbox is the second view. */
val app.transport.ServiceClient.checkBox: Any?
    get() = config
