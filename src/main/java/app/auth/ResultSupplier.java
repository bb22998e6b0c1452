package app.auth;

import app.coroutines.Coroutines;
import app.device2.UsbDeviceSession;

import com.fennetix.elvilio.client.app.ClientAppMainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * A Function0 chosen by kind. first and second are the captured values and are cast per kind. Any
 * kind above 3 builds the JSON alternative-name map.
 * (Kinds 1 and up, library code, now stand in ResultSupplierLibraryKinds; only the activity's kind 0 stays.)
 */
public final class ResultSupplier implements Function0 {
    public final Object first;
    public final Object second;
    public final int kind;

    public ResultSupplier(Object object, int i, Object object2) {
        this.kind = i;
        this.first = object;
        this.second = object2;
    }

    @Override
    public final Object invoke() {
        Object obj = this.first;
        Object obj2 = this.second;
        switch (this.kind) {
            case 0:
                ClientAppMainActivity.Companion companion = ClientAppMainActivity.Companion;
                ClientAppMainActivity activity = (ClientAppMainActivity) obj;
                androidx.lifecycle.LifecycleCoroutineScope lifecycleScope = androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(activity);
                UsbDeviceSession usbDeviceSession = (UsbDeviceSession) obj2;
                Coroutines.launch(lifecycleScope, null, null, new DeviceSessionTask(null, usbDeviceSession, activity), 3);
                return Unit.INSTANCE;
            default:
                // Kinds 1 and up were library code, now in ResultSupplierLibraryKinds; here they supply nothing.
                return null;
        }
    }
}
