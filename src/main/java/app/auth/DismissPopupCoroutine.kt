package app.auth

import android.widget.PopupWindow
import com.fennetix.elvilio.client.app.ClientAppMainActivity
import kotlinx.coroutines.flow.first

suspend fun dismissPopupCoroutine(activity: ClientAppMainActivity, window: PopupWindow, text: String) {
    // Suspends in O_2.m first, so the popup check runs only after it returns.
    activity.viewModel.popupFlow.first(ClickHandler(activity, window, text))
    // only dismiss when this popup is still the one being shown
    if (activity.countdownActive && activity.popupWindow === window) {
        activity.onPopupDismissed(window)
    }
}
