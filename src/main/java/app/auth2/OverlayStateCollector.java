package app.auth2;

import com.fennetix.elvilio.client.app.ui.fragment.MainFragment;

import app.telemetry.TelemetryLogger;
import app.ui.actions.GatewayState;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;
import display.RotationValue;
import kotlin.Unit;

/**
 * Collector for MainFragment values. Kind 0 takes rotation values and any other kind takes gateway
 * states. Each value is logged before the fragment is updated.
 */
public final class OverlayStateCollector implements FlowCollector {
    public final int kind;
    public final MainFragment fragment;

    public OverlayStateCollector(MainFragment mainFragment, int i) {
        this.kind = i;
        this.fragment = mainFragment;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        switch (this.kind) {
            case 0:
                RotationValue rotationValue = (RotationValue) obj;
                MainFragment mainFragment = this.fragment;
                // Stored before refreshOverlay so that the refresh sees the new rotation.
                mainFragment.setRotation(rotationValue);
                TelemetryLogger.logEvent(mainFragment.getLogger(), "OpenClaw overlay screenRotation=" + rotationValue);
                mainFragment.refreshOverlay();
                return Unit.INSTANCE;
            default:
                GatewayState gatewayState = (GatewayState) obj;
                MainFragment mainFragment2 = this.fragment;
                TelemetryLogger.logEvent(mainFragment2.getLogger(), "OpenClaw overlay gateway state: wsConnected=" + gatewayState.webSocketConnected + " gatewayKnown=" + gatewayState.gatewayStatusKnown + " gatewayRunning=" + gatewayState.gatewayRunning + " taskRunning=" + gatewayState.taskRunning + " taskPaused=" + gatewayState.taskPaused + " taskUuid=" + gatewayState.taskUuid + " mode=" + mainFragment2.getOverlayStatus());
                // The state is logged together with the fragment's current mode, before it is
                // applied.
                mainFragment2.onGatewayStateChanged(gatewayState);
                return Unit.INSTANCE;
        }
    }
}
