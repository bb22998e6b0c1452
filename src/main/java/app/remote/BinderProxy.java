/*
 * Client side of a Binder interface. newRequestParcel starts a request with the interface token,
 * and the caller then writes its arguments. transact then sends the request, waits for the reply,
 * rethrows any exception the remote side wrote into it, and recycles both parcels.
 */
package app.remote;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class BinderProxy implements IInterface {
    public final String descriptor;
    public final IBinder remote;
    public final int kind;

    public BinderProxy(IBinder remote, String descriptor, int kind) {
        this.remote = remote;
        this.descriptor = descriptor;
        this.kind = kind;
    }

    @Override
    public final IBinder asBinder() {
        return switch (this.kind) {
            case 0 -> this.remote;
            default -> this.remote;
        };
    }

    /**
     * Flags 0 make this a blocking call that waits for the reply. The data parcel is recycled in
     * finally, so the caller must not touch it after this returns, even when the call fails.
     */
    public void transact(Parcel data, int code) {
        Parcel reply = Parcel.obtain();
        try {
            this.remote.transact(code, data, reply, 0);
            reply.readException();
        } catch (RemoteException e) {
            // A RemoteException leaves unchecked, so callers see it without declaring it.
            throw BinderProxy.<RuntimeException>sneakyThrow(e);
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    public Parcel newRequestParcel() {
        Parcel data = Parcel.obtain();
        // The token must come first, because the receiving RemoteStub checks it before reading any
        // arguments.
        data.writeInterfaceToken(this.descriptor);
        return data;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
