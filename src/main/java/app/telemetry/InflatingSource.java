/*
 * Wraps another Source, passing each read through an ActionFunction built with this source, the
 * tag 6 and the caller's action. Its Inflater and 4096-byte buffer are public; close ends the
 * inflater before closing the delegate.
 */
package app.telemetry;

import app.auth.ActionFunction;

import java.io.IOException;
import java.util.zip.Inflater;

public final class InflatingSource implements Source {
    public final Source delegate;
    public final Inflater inflater;
    public final byte[] buffer;

    public InflatingSource(Source delegate) {
        this.delegate = delegate;
        this.inflater = new Inflater();
        this.buffer = new byte[4096];
    }

    @Override
    public void close() throws IOException {
        inflater.end();
        delegate.close();
    }

    @Override
    public int read(O5.b_2 action) {
        ActionFunction actionFn = new ActionFunction(this, 6, action);
        return delegate.read(actionFn);
    }
}
