package app.dispatch;

import android.os.Parcel;

/**
 * Play services' API client call that R8 merged into MultiDispatcher, moved out of it as it stood: a
 * RemoteCall that sends its parcelable one-way through the service binder and completes the task (with the
 * sneaky rethrow it uses), and the kind 11 constructor. No app code reaches it and it names scrambled Play
 * services classes, so it stays out of the build (build/not-compiling.txt).
 */
public class MultiDispatcherGmsCall implements X0.k {
    // selects which behaviour this instance provides
    public final int kind;
    public Object value;

    public MultiDispatcherGmsCall(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public void accept(Object out, Object data) {
        try {
            com.google.android.gms.common.internal.a client = (a1.d_2)out;
            o1.c_2 completion = (o1.c_2)data;
            h1.a service = (a1.a)client.q();
            Parcel parcel = Parcel.obtain();
            parcel.writeInterfaceToken(service.d);
            int unusedFlag = h1.c_2.a;
            Y0.j payload = (Y0.j)this.value;
            // A leading 1 or 0 marks whether a payload follows, so a null payload is still sent as
            // just the marker.
            if(payload == null) {
                parcel.writeInt(0);
            } else {
                parcel.writeInt(1);
                payload.writeToParcel(parcel, 0);
            }
            try {
                // Flag 1 is IBinder.FLAG_ONEWAY, so no reply parcel is passed and the call does
                // not wait for the remote side.
                service.c.transact(1, parcel, null, 1);
            } finally {
                // The parcel is recycled even when the transaction throws.
                parcel.recycle();
            }
            // Completion is signalled only after the transaction call returns without throwing.
            completion.a(null);
        } catch(Throwable throwable) {
            // Every throwable, checked ones included, propagates as is without being wrapped.
            throw sneakyThrow(throwable);
        }
    }

    public MultiDispatcher(B4.i_2 value, X0.g_2 config) {
        kind = 11;
        this.value = value;
    }

    // rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked because of type erasure, so a checked exception passes through;
        // the RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
