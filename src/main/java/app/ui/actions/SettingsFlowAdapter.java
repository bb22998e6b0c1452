/*
 * Wraps a StateFlow so that collecting this flow collects the upstream through a ClickHandler that
 * also holds the downstream collector, a URL and the settings activity. kind is passed to the
 * ClickHandler as mode 0 for kind 0 and mode 1 for every other kind; apart from that both branches
 * are the same.
 */
package app.ui.actions;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.StateFlow;
import com.fennetix.elvilio.client.app.ui.DeviceSettingsActivity;


public final class SettingsFlowAdapter implements Flow {
    public final int kind;
    public final StateFlow upstream;
    public final String url;
    public final DeviceSettingsActivity activity;

    public SettingsFlowAdapter(StateFlow stateFlow, String str, DeviceSettingsActivity deviceSettingsActivity, int i) {
        this.kind = i;
        this.upstream = stateFlow;
        this.url = str;
        this.activity = deviceSettingsActivity;
    }

    @Override
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        switch (this.kind) {
            case 0:
                ClickHandler clickHandler = new ClickHandler(flowCollector, this.url, this.activity, 0);
                // Returns the upstream's suspension marker when it suspends and Unit once
                // collection ends; a StateFlow collection does not end by itself, so in practice
                // it ends through suspension or cancellation.
                Object collect = this.upstream.collect(clickHandler, continuation);
                if (collect != CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return Unit.INSTANCE;
                }
                return collect;
            default:
                ClickHandler clickHandler2 = new ClickHandler(flowCollector, this.url, this.activity, 1);
                Object collect2 = this.upstream.collect(clickHandler2, continuation);
                if (collect2 != CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return Unit.INSTANCE;
                }
                return collect2;
        }
    }
}
