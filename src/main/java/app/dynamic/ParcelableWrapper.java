/*
 * Keeps a byte array in a RemoteStub; casting fails for non-array arguments.
 */
package app.dynamic;

import app.remote.RemoteStub;

public final class ParcelableWrapper extends RemoteStub {
    public final byte[] bytes;

    public ParcelableWrapper(Object obj) {
        super("com.google.android.gms.dynamic.IObjectWrapper", 1);
        this.bytes = (byte[])obj;
    }
}
