/*
 * Handler subclass whose constructors pass an optional looper and callback straight through to
 * Handler.
 */
package app.remote;

import android.os.Handler;
import android.os.Looper;

public class LooperHandler extends Handler {

    public LooperHandler() {
    }

    public LooperHandler(Looper looper) {
        super(looper);
    }

    public LooperHandler(Looper looper, Callback callback) {
        super(looper, callback);
    }

    public LooperHandler(Looper looper, int kind) {
        super(looper);
        Looper.getMainLooper();
    }
}
