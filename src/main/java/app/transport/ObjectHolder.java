package app.transport;

import app.device2.AudioRouteController;
import app.device2.DeviceConfig;
import app.device2.UsbDeviceViewModel;
import app.ui.actions.SettingsMapper;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.fennetix.elvilio.client.app.ClientApplication;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

/**
 * One holder type serves many unrelated roles. kind records which constructor or role was used,
 * and each method casts value to the type its role expects. Calling a method that does not belong
 * to the holder's kind fails with ClassCastException.
 *
 * The app's roles: the device model's holder (kind 23), the restore result screen's view binding
 * (kind 4), the application (kind 7), a flow of a session state mapped to the gateway target
 * (kind 14), and a plain holder of any value (the two-argument constructor). The library code R8
 * merged in here stands out of the build in ObjectHolderKotlinReflect, ObjectHolderFlowCombine,
 * ObjectHolderOtelAndroid, ObjectHolderCoordinatorInsets, ObjectHolderWebViewFactory,
 * ObjectHolderBottomNavigation, ObjectHolderContentInfo and ObjectHolderOkHttp.
 */
public class ObjectHolder implements ViewBinding, Flow {
    public static ObjectHolder sInstance;
    public final int kind;
    public Object value;

    public ObjectHolder(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }

    /**
     * Kind 23: the device model this holder carries (the session's config holder).
     */
    public Object getViewModel() {
        return this.value;
    }

    /**
     * Kind 23: the same device model, under the name the audio decoder reads its sync status from.
     */
    public Object getUsbDeviceStateFlow() {
        return this.value;
    }

    public StateFlow getMapCaptureErrorFlow() {
        DeviceConfig config = ((UsbDeviceViewModel) this.value).getCurrentCard();
        if (config != null) {
            StateFlow result = config.getCameraFlow();
            if (result != null) {
                return result;
            }
        }
        // Falls back to a flow built from TRUE when there is no current card or it has no
        // cameraFlow.
        return StateFlowKt.MutableStateFlow(Boolean.TRUE);
    }

    public StateFlow getMapCaptureEnabledFlow() {
        DeviceConfig config = ((UsbDeviceViewModel) this.value).getCurrentCard();
        if (config != null) {
            AudioRouteController controller = config.getAudioDeviceMonitor();
            if (controller != null) {
                StateFlow result = controller.getMuteState();
                if (result != null) {
                    return result;
                }
            }
        }
        // Falls back to a flow built from FALSE when the card, its audioDeviceMonitor or that
        // monitor's scope is missing.
        return StateFlowKt.MutableStateFlow(Boolean.FALSE);
    }

    @Override
    public View getRoot() {
        return (ConstraintLayout) this.value;
    }

    /**
     * Kind 14: collects the session state flow held in value, each state mapped to the gateway
     * target it names.
     */
    @Override
    public Object collect(FlowCollector collector, Continuation continuation) {
        SettingsMapper mapper = new SettingsMapper(collector, 0);
        Object result = ((StateFlow) this.value).collect(mapper, continuation);
        return result != F5.a.COROUTINE_SUSPENDED ? z5.F_2.a : result;
    }

    /**
     * value stays null, so any method that casts value fails until it is set.
     */
    public ObjectHolder(int kind, boolean flag) {
        this.kind = kind;
    }

    public ObjectHolder(UsbDeviceViewModel viewModel) {
        this.kind = 23;
        P5.i_2.e(viewModel, "viewModel");
        this.value = viewModel;
    }

    public ObjectHolder(ConstraintLayout root, AppCompatButton button) {
        // The button argument is not stored, and only the root view is held.
        this.kind = 4;
        this.value = root;
    }

    public ObjectHolder(ClientApplication application) {
        this.kind = 7;
        P5.i_2.e(application, "application");
        this.value = application;
    }
}
