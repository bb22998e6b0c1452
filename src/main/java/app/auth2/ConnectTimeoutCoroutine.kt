/*
 * Requests Android permission for the current device if it lacks it, then runs authCheck for at
 * most ten seconds. A timeout or other exception is logged, and the UI task is posted in every
 * case.
 */
package app.auth2

import androidx.constraintlayout.widget.ConstraintLayout
import app.telemetry.TelemetryLogger
import kotlinx.coroutines.withTimeout
import kotlin.jvm.internal.Ref
import wire.TaskRunnable

internal suspend fun DeviceFragment.connectTimeout(isConfigured: Ref.BooleanRef, view: ConstraintLayout) {

    try {
        // Stays true when there is no current device, so authCheck still refreshes devices if one
        // appears later.
        val isPermissionRequester = Ref.BooleanRef().apply {
            element = true
        }
        viewModel?.currentDevice?.also {
            // Android 原发权限请求
            if (!it.hasPermission(requireContext())) {
                isPermissionRequester.element = it.requestPermission(requireContext())
            } else isPermissionRequester.element = true
        }
        // 设置 10 秒的最大等待时间
        withTimeout(10_000) {
            authCheck(isPermissionRequester, isConfigured)
        }
    } catch (e: Exception) {
        // 捕获异常（例如超时）
        TelemetryLogger.logErrorWithCause(createLogger(), "连接超时或发生错误", e)
    } finally {
        // 【关键】无论成功、超时还是异常，最后都会执行这里
        activity?.runOnUiThread(TaskRunnable(this, 7, view))
    }
}
