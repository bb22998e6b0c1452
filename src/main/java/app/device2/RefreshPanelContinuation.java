/*
 * Starts or stops audio on the OS session of the view model's current USB device, depending on a
 * captured flag. j casts its argument to a CoroutineScope and passes it to create, which builds a
 * copy with the same view model and flag; j then runs that copy, and p does the work. Nothing
 * happens when there is no current device, the session is null, or the session does not report the
 * modern API.
 */
package app.device2;

import app.hardware.usb.ElviLioSession;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class RefreshPanelContinuation extends G5.j implements O5.c_2 {
    public final UsbDeviceViewModel this$0;
    public final boolean $elegantModeEnabled;

    public RefreshPanelContinuation(UsbDeviceViewModel usbDeviceViewModel, boolean z, Continuation continuation) {
        super(2, continuation);
        this.this$0 = usbDeviceViewModel;
        this.$elegantModeEnabled = z;
    }

    @Override
    public final Object p(Object obj) {
        z5.a.e(obj);
        UsbDeviceSession usbAttachedDevice = this.this$0.currentDevice;
        if (usbAttachedDevice != null) {
            ElviLioSession osSession = usbAttachedDevice.session.getOsSession();
            // A null session counts as not modern, so startAudio and stopAudio are reached only
            // with a non-null session.
            if (osSession != null ? osSession.getIsModernApi() : false) {
                if (this.$elegantModeEnabled) {
                    osSession.startAudio();
                } else {
                    osSession.stopAudio();
                }
            }
        }
        return z5.F_2.a;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The scope argument is not kept; this coroutine needs only the view model and the flag.
        return new RefreshPanelContinuation(this.this$0, this.$elegantModeEnabled, continuation);
    }

    @Override
    public final Object j(Object obj, Object continuation) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        RefreshPanelContinuation refreshPanelContinuation = (RefreshPanelContinuation) create(coroutineScope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        refreshPanelContinuation.invokeSuspend(unit);
        return unit;
    }
}
