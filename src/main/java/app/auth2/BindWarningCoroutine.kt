/*
 * Refreshes device info and finishes the flow on the fragment's details view model, then passes
 * fragment.N() to b_2.K.
 */
package app.auth2

import android.support.v4.media.session.b_2
import com.fennetix.elvilio.client.app.ui.fragment.BindWarningFragment

suspend fun bindWarningCoroutine(fragment: BindWarningFragment) {
    fragment.appComponent.viewModel?.detailsViewModer?.updateDeviceInfo()

    fragment.appComponent.viewModel?.detailsViewModer?.finishFlow()

    b_2.K(fragment.N())
}
