package app.auth2

import app.ui.actions.GatewayState
import com.fennetix.elvilio.client.app.ui.fragment.MainFragment

// The names the device page's overlay check (taskMinimizeCheck) gives the page's overlay modes and rendering.

/** The device page's overlay modes. */
typealias PanelStatus = ui.PanelStatus

/** Renders the overlays for the gateway's [state]. */
fun MainFragment.renderGatewayState(state: GatewayState) = renderOverlay(state)
