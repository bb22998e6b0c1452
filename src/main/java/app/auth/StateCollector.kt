/*
 * Turns values from several flows into UI changes on the hosting activity. Each flow gets its own
 * collector instance, and the constructor's kind number picks the branch of emit that casts and
 * handles every value. Kind 0 drives loading popups and scan-mode detection from AuthState, 2
 * passes device lists to mainState, 3 marks the view model ready, 4 hands DeviceStep values to
 * handleNavigation, 5 applies a language preference, and any other kind sets screen orientation.
 * Casts are unchecked, so a collector built with the wrong kind for its flow throws on its first
 * emit.
 */
package app.auth

import android.content.res.Configuration
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavOptions
import androidx.navigation.findNavController
import androidx.datastore.preferences.core.Preferences as Logger2
import app.device2.AppConstants
import app.device2.AuthState
import app.device2.DeviceSession
import app.device2.DeviceStep
import app.telemetry.TelemetryLogger
import app.ui.actions.LoadingPopupManager
import com.fennetix.elvilio.client.app.ClientAppMainActivity
import com.fennetix.elvilio.client.app.ClientAppMainActivity.Companion.logger
import java.util.Locale
import kotlin.math.min
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

internal class StateCollector(private val activity: ClientAppMainActivity, private val kind: Int) : FlowCollector<Any?> {

	/**
	 * The AuthState branch reads and clears activity fields that other states also use
	 * (active.current, launchPending, popupWindow), so the order in which states arrive decides
	 * which popup stays visible.
	 */
	override suspend fun emit(value: Any?) {
		val activity2 = this.activity
		when (kind) {
			0 -> {
				val state = value as AuthState
				TelemetryLogger.logMessage(logger, "viewModel.state: $state")
				val active = activity2.active
				when (state) {
					AuthState.START_SCAN -> {
						LoadingPopupManager.getInstance().showLoadingPopWindow(activity2, 0, ActivityAction(activity2, 2))
					}

					AuthState.FOUND_DEVICE -> {
						// launchMain runs only when scanCounterFlow holds 2; the popup handling
						// below runs in either case.
						if (activity2.viewModel.scanCounterFlow.flow.value == 2) {
							activity2.launchMain()
						}
						val manager = LoadingPopupManager.getInstance()
						manager.stopTimer(0)
						// The flag is read before it is cleared, so the choice below uses its old
						// value. True closes every popup and takes the manual scan path, false
						// takes automatic detection, and a later FOUND_DEVICE always sees false.
						val current = active.current
						active.current = false
						if (current) {
							LoadingPopupManager.getInstance().dismissAll()
							ClientAppMainActivity.detectManualScanMode(activity2)
						} else {
							ClientAppMainActivity.autoDetectDeviceMode(activity2)
						}
					}

					AuthState.DONE -> {
						active.current = false
						// While countdownActive is set, the activity's own popupWindow is left
						// open, but the manager's popups are dismissed regardless.
						if (!activity2.countdownActive) {
							val popupWindow = activity2.popupWindow
							if (popupWindow != null && popupWindow.isShowing) {
								activity2.popupWindow?.dismiss()
								activity2.popupWindow = null
							}
						}
						// Clearing launchPending makes a later NONE dismiss all popups instead of
						// reopening the popup with argument 1.
						activity2.launchPending = false
						LoadingPopupManager.getInstance().dismissAll()
					}

					AuthState.INIT_BOOT -> {
						// With launchPending set, a later NONE reshows this same popup. For
						// example, INIT_BOOT then NONE shows it again, while INIT_BOOT, DONE, NONE
						// ends with everything dismissed.
						activity2.launchPending = true
						LoadingPopupManager.getInstance().showLoadingPopWindow(activity2, 1, null)
					}

					AuthState.USB_COMMUNICATION_FAILED -> {
						active.current = false
						LoadingPopupManager.getInstance().dismissAll()
						activity2.showToast(2131951863)
					}

					AuthState.NONE -> {
						active.current = false
						val popupWindow2 = activity2.popupWindow
						TelemetryLogger.logErrorWithCause(logger, "State.NONE: popupWindow isShowing=" + (popupWindow2?.isShowing) + ", initBoot=" + activity2.launchPending)
						val popupWindow3 = activity2.popupWindow
						if (popupWindow3 != null && popupWindow3.isShowing) {
							activity2.popupWindow?.dismiss()
							activity2.popupWindow = null
						}
						if (activity2.launchPending) {
							LoadingPopupManager.getInstance().showLoadingPopWindow(activity2, 1, null)
						} else {
							LoadingPopupManager.getInstance().dismissAll()
						}
					}

					else -> {}
				}
			}

			1 -> {
				// Only the cast happens here. Null passes, and a non-null value of another type
				// throws.
				value as DeviceSession?
			}

			2 -> {
				val list = value as List<*>
				activity2.mainState.updateDevices(list)
				TelemetryLogger.logMessage(logger, "Device list updated: size=" + list.size)
			}

			3 -> {
				val booleanValue = value as Boolean
				TelemetryLogger.logErrorWithCause(logger, "observeViewModel: $booleanValue")
				// ready becomes true whatever Boolean arrives, including false.
				activity2.viewModel.ready = true
			}

			4 -> {
				handleNavigation(value as DeviceStep)
			}

			5 -> {
				val result = value as Logger2
				// A missing key becomes "system", which, like any code other than zh or en, falls
				// back to the current default locale.
				val language = result[AppConstants.languageKey] as String? ?: "system"
				TelemetryLogger.logMessage(logger, "Language changed to: $language")
				val locale = when (language) {
					"zh" -> Locale.PRC
					"en" -> Locale.US
					else -> Locale.getDefault()
				}
				Locale.setDefault(locale)
				// The configuration is copied so the live one is not changed before
				// updateConfiguration applies the new locale to the activity's resources.
				val configuration = Configuration(activity2.resources.configuration)
				configuration.setLocale(locale)
				configuration.setLocale(locale)
				@Suppress("DEPRECATION")
				activity2.resources.updateConfiguration(configuration, activity2.resources.displayMetrics)
			}

			else -> {
				// Large screens (smallest side >= 600dp) are left unlocked; everything else stays portrait.
				val orientation = if ((value as Number).toInt() != 2) {
					val displayMetrics = activity2.resources.displayMetrics
					// Example: 1080x2340 pixels at density 2.75 gives 1080 / 2.75 ≈ 392.7, which
					// is below 600, so the result is 1. A value of 2 skips this measurement and
					// always yields 1.
					if (min(displayMetrics.widthPixels.toDouble(), displayMetrics.heightPixels.toDouble()) / displayMetrics.density >= 600.0) {
						-1
					} else {
						1
					}
				} else {
					1
				}
				activity2.requestedOrientation = orientation
			}
		}
	}

	suspend fun handleNavigation(step: DeviceStep) {
		TelemetryLogger.logMessage(logger, "viewModel.navigationRequest: $step")
		try {
			// The destination lookup is logged inside a try, so a failure here only logs. The
			// branches below look the controller up again, and only the WAIT_OS_READY branch
			// guards that lookup.
			val findNavController = (activity.binding.pool8 as FragmentContainerView).findNavController()
			val currentDestination = findNavController.currentDestination
			TelemetryLogger.logMessage(logger, "observeViewModel:currPage " + activity.viewModel.scanCounterFlow.flow.value + ",currentDestination " + currentDestination)
		} catch (exception: Exception) {
			TelemetryLogger.logErrorWithCause(logger, "", exception)
		}
		when (step) {
			DeviceStep.ENTER_PATTERN, DeviceStep.ENTER_PIN, DeviceStep.ENTER_PASSWORD -> {
				// Away from page 2 the activity only refreshes its main page. On page 2, the 100
				// ms delay comes before the current destination is compared with three ids.
				if (activity.viewModel.scanCounterFlow.flow.value != 2) {
					activity.updateMainPage()
				} else {
					delay(100L)
					val findNavController2 = (activity.binding.pool8 as FragmentContainerView).findNavController()
					if ((findNavController2.currentDestination?.id != 2131297002) && (findNavController2.currentDestination?.id != 2131297007) && findNavController2.currentDestination?.id != 2131296997) {
						// Passing false keeps the target destination itself on the back stack; the
						// launched coroutine then receives the controller and the step.
						findNavController2.popBackStack(2131296633, false)
						activity.lifecycleScope.launch(block = DelayedPromptShower(findNavController2, step))
					}
				}
			}

			// A device in its recovery phase: the add-device wizard, whose key step factory-resets it (keyAuthCoroutine)
			DeviceStep.RECOVERY_WITH_HOST_BINDING, DeviceStep.RECOVERY_WITHOUT_HOST_BINDING -> {
				// The tag check prevents a second dialog when recovery steps repeat. showNow
				// commits immediately, so the next lookup finds the dialog.
				if (activity.supportFragmentManager.findFragmentByTag("AddDeviceDialog") == null) {
					app.auth2.AddDeviceDialogFragment().showNow(activity.supportFragmentManager, "AddDeviceDialog")
				}
			}

			DeviceStep.NEW_WITH_HOST_BINDING -> {
				(activity.binding.pool8 as FragmentContainerView).findNavController().navigate(2131296323, null, null as NavOptions?)
			}

			DeviceStep.WAIT_OS_READY -> {
				if (activity.viewModel.scanCounterFlow.flow.value != 2) {
					activity.updateMainPage()
				} else {
					try {
						delay(100L)
						val findNavController3 = (activity.binding.pool8 as FragmentContainerView).findNavController()
						val integer = (activity.binding.pool8 as FragmentContainerView).findNavController().currentDestination?.id
						// A null id, meaning there is no current destination, passes both checks
						// and leads to the pop and launch.
						if (integer == null || integer != 2131297309) {
							if (integer == null || integer != 2131296814) {
								findNavController3.popBackStack(2131296633, false)
								activity.lifecycleScope.launch(block = DelayedMessageShower(findNavController3))
							}
						}
					} catch (exception2: Exception) {
						// Failures anywhere in this branch are logged rather than rethrown to the
						// collecting coroutine.
						TelemetryLogger.logErrorWithCause(logger, "observeViewModel: ", exception2)
					}
				}
			}

			else -> {}
		}
	}
}
