/*
 * Passes the enabled flag to the permissions view model's incognito mode setter.
 */
package app.ui.actions

import com.fennetix.elvilio.client.app.ui.PermissionsActivity

suspend fun permissionsUpdater(activity: PermissionsActivity, enabled: Boolean): Unit {
    val viewModel = activity.viewModel
    viewModel.setIncognitoMode(enabled)
}
