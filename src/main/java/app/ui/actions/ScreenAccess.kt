package app.ui.actions

import android.widget.PopupWindow
import app.device2.UsbDeviceViewModel
import com.fennetix.elvilio.client.app.ClientApplication
import com.fennetix.elvilio.client.app.ui.PermissionsActivity
import unnamed.AppGraph

/*
 * Small accessors in the forms the screens' steps call them.
 */

/** The loading popup of the main screen (the manager's first popup). */
val LoadingPopupManager.loadingPopup: PopupWindow?
    get() = popupA

/** The app's stores (the preferences DataStore). */
fun AppGraph.session(): AppGraph.Stores = AppGraph.repository()

/** The app's device model. */
val PermissionsActivity.viewModel: UsbDeviceViewModel
    get() = (application as ClientApplication).getViewModel()

/** The app's device model. */
val com.fennetix.elvilio.client.app.ui.FeedbackActivity.appComponent: UsbDeviceViewModel
    get() = getAppComponent()
