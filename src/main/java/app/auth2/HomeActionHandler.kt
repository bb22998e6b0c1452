package app.auth2

import androidx.lifecycle.lifecycleScope
import app.device.ControlItem
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

/** What a control row of a device group (DeviceAdapter) reports: the row's control was switched by the user (its enabled is the new state). */
fun interface HomeActionHandler {
    fun onControlToggled(item: ControlItem)
}

/**
 * The device home page's handler of control rows; kind 0 applies the switched control to the card in the
 * page's lifecycle scope (as a tap on the row does, see ClickHandler kind 1).
 */
class ItemActionHandler(private val kind: Int, private val fragment: DeviceHomeFragment) : HomeActionHandler {
    override fun onControlToggled(item: ControlItem) {
        if (kind != 0) return
        val enabled = Ref.BooleanRef()
        enabled.element = item.enabled
        fragment.lifecycleScope.launch { StateDispatchCoroutine(item, fragment, enabled) }
    }
}
