/*
 * Server side of a Binder interface. The constructor registers the object under its descriptor.
 * onTransact checks the caller's interface token on ordinary codes, then routes the call by
 * stubKind to handleRequest, handleOther or handleCommand, which subclasses supply.
 */
package app.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class RemoteStub extends Binder implements IInterface {
    public final int stubKind;

    public RemoteStub(String descriptor, int stubKind) {
        super();
        this.stubKind = stubKind;
        // Attaching the interface lets same-process lookups by this descriptor get this object
        // back instead of a proxy.
        this.attachInterface(this, descriptor);
    }

    @Override
    public final IBinder asBinder() {
        return switch (this.stubKind) {
            default -> this;
        };
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Codes above 0x00ffffff are system transactions, and Binder gets the first try at them.
        // If Binder does not handle one, it still reaches the handlers below, without the token
        // check.
        if (code > 0x00ffffff) {
            if (super.onTransact(code, data, reply, flags)) {
                return true;
            }
        } else {
            // Throws when the request's token differs from this descriptor, for example a parcel
            // started by BinderProxy.newRequestParcel with another descriptor.
            data.enforceInterface(this.getInterfaceDescriptor());
        }
        return switch (this.stubKind) {
            case 0 -> this.handleRequest(code, data, reply);
            case 1 -> this.handleOther(code, data, reply);
            // Argument order is reversed here (parcel, then code), and no reply parcel is passed.
            default -> this.handleCommand(data, code);
        };
    }

    public abstract boolean handleRequest(int transactionCode, Parcel input, Parcel output);

    public boolean handleOther(int transactionCode, Parcel input, Parcel output) {
        return false;
    }

    public abstract boolean handleCommand(Parcel input, int kind);
}
