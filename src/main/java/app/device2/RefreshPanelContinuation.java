package app.device2;

import app.hardware.usb.ElviLioSession;

/**
 * Starts or stops audio on the current device's OS session so it matches $elegantModeEnabled.
 */
public final class RefreshPanelContinuation extends G5.j implements O5.c_2 {
    public final UsbDeviceViewModel this$0;
    public final boolean $elegantModeEnabled;

    public RefreshPanelContinuation(UsbDeviceViewModel usbDeviceViewModel, boolean z, E5.d_2 continuation) {
        super(2, continuation);
        this.this$0 = usbDeviceViewModel;
        this.$elegantModeEnabled = z;
    }

    @Override
    public final Object p(Object obj) {
        z5.a.e(obj);
        UsbDeviceSession usbAttachedDevice = this.this$0.currentDevice;
        // Nothing happens when no device is attached, the session has no OS session, or the OS
        // session does not report the modern API.
        if (usbAttachedDevice != null) {
            ElviLioSession osSession = usbAttachedDevice.session.osSession;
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
    public final E5.d_2 m(E5.d_2 continuation, Object obj) {
        // The scope argument is not kept; only the view model and the flag carry over.
        return new RefreshPanelContinuation(this.this$0, this.$elegantModeEnabled, continuation);
    }

    @Override
    public final Object j(Object obj, Object continuation) {
        h7.u_2 coroutineScope = (h7.u_2) obj;
        RefreshPanelContinuation refreshPanelContinuation = (RefreshPanelContinuation) m((E5.d_2) continuation, coroutineScope);
        z5.F_2 unit = z5.F_2.a;
        refreshPanelContinuation.p(unit);
        return unit;
    }
}
