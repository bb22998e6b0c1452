/*
 * Polls the current device every five seconds and returns once it is vendor-supported or the host
 * reports ready, refreshing devices while permission is held. Otherwise it loops until cancelled,
 * as by connectTimeout's timeout.
 */
package app.auth2

import app.telemetry.TelemetryLogger
import kotlinx.coroutines.delay
import kotlin.jvm.internal.Ref

internal suspend fun DeviceFragment.authCheck(
    isPermissionRequesterRef: Ref.BooleanRef,
    isConfiguredRef: Ref.BooleanRef
) {
    while (true) {
        val currentDevice = viewModel?.currentDevice
        if (currentDevice != null) {
            if (!isConfiguredRef.element && currentDevice.isVendorSupported()) {
                // 设备已就绪，退出函数
                TelemetryLogger.logEventWithCause(createLogger(), "device connected return")
                return
            } else if (!isConfiguredRef.element && viewModel?.isHostReady() == true) {
                TelemetryLogger.logEventWithCause(createLogger(), "isAuthCompleted return")
                return
            }

            if (isPermissionRequesterRef.element) {
                viewModel?.refreshDevices(this.requireContext())
            }
        }

        // 等待 5 秒
        isConfiguredRef.element = false
        // Clearing the flag first means a pass entered with it true skips both exits, while every
        // later pass can take them.
        delay(5000)
    }
}
