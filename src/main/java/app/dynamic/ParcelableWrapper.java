package app.dynamic;

import android.os.Parcel;
import app.remote.RemoteStub;

public final class ParcelableWrapper extends RemoteStub {
    public final byte[] bytes;

    public ParcelableWrapper(Object obj) {
        super("com.google.android.gms.dynamic.IObjectWrapper", 1);
        // The cast throws ClassCastException unless obj is a byte array or null.
        this.bytes = (byte[])obj;
    }

    // IObjectWrapper declares no methods: the wrapper only carries its object across, so no
    // transaction code is handled here.
    @Override
    public boolean handleRequest(int transactionCode, Parcel input, Parcel output) {
        return false;
    }

    @Override
    public boolean handleCommand(Parcel input, int kind) {
        return false;
    }
}
