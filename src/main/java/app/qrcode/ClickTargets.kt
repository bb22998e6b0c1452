package app.qrcode

import androidx.navigation.NavController
import androidx.navigation.NavDestination
import app.auth2.bindWarningCoroutine
import app.device2.UsbDeviceViewModel
import com.fennetix.elvilio.client.app.ui.FeedbackActivity
import com.fennetix.elvilio.client.app.ui.fragment.BindWarningFragment
import kotlinx.coroutines.Job

/*
 * The forms in which ClickHandler's kinds reach the screens they act on.
 */

/** The running feedback upload, if any. */
val FeedbackActivity.uploadJob: Job?
    get() = scope

/** The feedback screen's navigation controller; null when its host is missing. */
fun FeedbackActivity.navigationController(): NavController? = getNavController()

fun NavController.currentDestination(): NavDestination? = currentDestination

/** The model holding the feedback state. */
fun FeedbackActivity.feedbackModel(): UsbDeviceViewModel = getAppComponent()

/**
 * The feedback state's key: "feedback" while the feedback screen is open, so the main screen reopens it;
 * "" once it is left.
 */
var UsbDeviceViewModel.message: String
    get() = feedbackKey
    set(value) {
        feedbackKey = value
    }

/** Drops the saved feedback state (key and form), so a later start begins empty. */
fun UsbDeviceViewModel.persist() = clearFeedbackData()

/** Binds the device the warning is about (BindWarningCoroutine). */
suspend fun BindWarningFragment.bind() = bindWarningCoroutine(this)
