package app.ui.actions;

import app.device2.DeviceConfig;
import com.fennetix.elvilio.client.app.ui.DeviceSettingsActivity;

import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.flow.FlowCollector;

/**
 * The collector SettingsFlowAdapter puts between the model's list of cards and the settings screen's
 * own collector: for each list it picks the card the screen shows, that of the serial number (url)
 * with the screen's card key when it has one, otherwise the one the model picks for the serial
 * (memory-only while it is the selected serial, else persistent), and emits it downstream, null when
 * the list holds none. Kind 0 (the settings UI, which reads null as removed) suspends in
 * StepContinuation, kind 1 (the first fetch, which waits for a non-null card) in StepContinuation2.
 */
public final class ClickHandler implements FlowCollector {
    public final FlowCollector downstream;
    public final String url;
    public final DeviceSettingsActivity activity;
    public final int kind;

    public ClickHandler(FlowCollector downstream, String url, DeviceSettingsActivity activity, int kind) {
        this.downstream = downstream;
        this.url = url;
        this.activity = activity;
        this.kind = kind;
    }

    /** The card of the screen's serial number in the given list of cards, or null. */
    private DeviceConfig pick(List cards) {
        String key = activity.getCardKey();
        String selected = key == null ? activity.getAppComponentForSelf().getSelectedSerial() : null;
        for (Object item : cards) {
            DeviceConfig card = (DeviceConfig) item;
            if (!url.equals(card.getSn())) {
                continue;
            }
            if (key != null ? key.equals(card.getCardKey()) : card.isPersistent() == !url.equals(selected)) {
                return card;
            }
        }
        return null;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        // The frame of a resumed call carries the top bit of its label; a fresh call gets its own.
        StepContinuation step = null;
        StepContinuation2 step2 = null;
        int label;
        Object result;
        if (kind == 0) {
            if (continuation instanceof StepContinuation && (((StepContinuation) continuation).label & Integer.MIN_VALUE) != 0) {
                step = (StepContinuation) continuation;
                step.label -= Integer.MIN_VALUE;
            } else {
                step = new StepContinuation(this, continuation);
            }
            label = step.label;
            result = step.result;
        } else {
            if (continuation instanceof StepContinuation2 && (((StepContinuation2) continuation).label & Integer.MIN_VALUE) != 0) {
                step2 = (StepContinuation2) continuation;
                step2.label -= Integer.MIN_VALUE;
            } else {
                step2 = new StepContinuation2(this, continuation);
            }
            label = step2.label;
            result = step2.result;
        }
        switch (label) {
            case 0: {
                ResultKt.throwOnFailure(result);
                DeviceConfig card = pick((List) value);
                Object emitted;
                if (step != null) {
                    step.label = 1;
                    emitted = downstream.emit(card, step);
                } else {
                    step2.label = 1;
                    emitted = downstream.emit(card, step2);
                }
                if (emitted == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                    return emitted;
                }
                break;
            }
            case 1:
                ResultKt.throwOnFailure(result);
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        return Unit.INSTANCE;
    }
}
