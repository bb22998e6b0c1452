package app.elvilio

import kotlinx.coroutines.CoroutineScope

/**
 * Reads this phone's battery level for the battery monitor, as ElviLioTask kind 21 names it: ServiceSuspendLambda's
 * case 0 (the sticky ACTION_BATTERY_CHANGED intent's level over its scale, in percent; 50 when it tells none), which
 * never suspends, as a Kotlin suspend body.
 */
class BatteryQuery(
    private val battery: BatteryEventQueue,
    @Suppress("UNUSED_PARAMETER") completion: Any?,
    private val kind: Int,
) : suspend (CoroutineScope) -> HostBatteryInfo {
    override suspend fun invoke(scope: CoroutineScope): HostBatteryInfo =
        ServiceSuspendLambda(battery, null, kind).invokeSuspend(Unit) as HostBatteryInfo
}
