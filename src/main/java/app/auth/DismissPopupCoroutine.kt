package app.auth

import android.widget.PopupWindow
import com.fennetix.elvilio.client.app.ClientAppMainActivity
import k7.O_2

suspend fun dismissPopupCoroutine(activity: ClientAppMainActivity, window: PopupWindow, text: String) {
    // Suspends in O_2.m first, so the popup check runs only after it returns.
    O_2.m(activity.viewModel.popupFlow, ClickHandler(activity, window, text))
    // only dismiss when this popup is still the one being shown
    if (activity.countdownActive && activity.popupWindow === window) {
        activity.onPopupDismissed(window)
    }
}
