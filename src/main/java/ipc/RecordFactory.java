package ipc;

import app.util.MessageFormatter;

import kotlin.jvm.functions.Function3;

import app.elvilio.HandleRef;
import app.elvilio.MarkerInterface;
import app.elvilio.PowerServiceProxy;
import app.elvilio.ServiceManagerProxy;

/**
 * Builds a proxy from a marker, a handle and an Integer. Kind 0 gives a ServiceManagerProxy and
 * any other kind gives a PowerServiceProxy.
 */
public final class RecordFactory implements Function3 {
    public final int kind;

    public RecordFactory(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke(Object a, Object b, Object c) {
        int kind = this.kind;
        MarkerInterface marker = (MarkerInterface) a;
        HandleRef handle = (HandleRef) b;
        // A wrong argument type fails here with ClassCastException.
        Integer num = (Integer) c;
        switch (kind) {
            case 0:
                return new ServiceManagerProxy(marker, handle, MessageFormatter.checkedIntValue(num, marker, "a", handle, "b"));
            default:
                return new PowerServiceProxy(marker, handle, MessageFormatter.checkedIntValue(num, marker, "a", handle, "b"));
        }
    }
}
