package app.ui.floating

import android.graphics.PointF
import android.view.View
import android.widget.ImageView
import app.device2.AudioRouteController
import app.device2.DeviceConfig
import app.device2.UsbDeviceViewModel
import com.fennetix.elvilio.client.app.ui.FloatingWindow
import com.fennetix.elvilio.client.app.ui.widget.FloatingButton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow

/**
 * The forms in which the floating button's jobs reach the button, its views and the device model:
 * the button's model is the one its floating window reads.
 */
fun FloatingButton.getViewModel(): UsbDeviceViewModel =
    FloatingWindow.viewModelOf(viewHolder.floatingWindow)

fun FloatingButton.ViewHolder.getPrimary(): View = primary

fun FloatingButton.ViewHolder.getIcon(): ImageView = icon

fun FloatingButton.ViewHolder.getExtras(): FloatingWindow = extras

/** The saved position of the button (x and y of the primary view). */
fun UsbDeviceViewModel.getSettingsFlow(): Flow<PointF> = settingsFlow

/** Saves a new position of the button. */
suspend fun UsbDeviceViewModel.sendTouchPoint(point: PointF) = savePosition(point)

fun UsbDeviceViewModel.getSessionsFlow(): StateFlow<List<DeviceConfig>> = sessionsFlow

fun DeviceConfig.getAudioDeviceMonitor(): AudioRouteController = audioDeviceMonitor

/** The muted state the button's background follows. */
fun AudioRouteController.getState(): StateFlow<Boolean> = muteState

/** Emitting into the side flow sets whether the window opens left to right. */
fun FloatingWindow.getLtr(): FlowCollector<Boolean> = FlowCollector { setLtr(it) }
