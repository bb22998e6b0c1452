package app.codec;

import B4.h_2;
import B4.j;
import B4.o_2;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class ResponseMessage extends B4.f_2 {

    public static final h_2 KEY_TAG;

    public static final h_2 VALUE_TAG;
    public final j scratch;
    public Map entries;
    public int size;

    static {
        // reading the counter makes sure the context class is initialized first
        AtomicInteger n = j.n;
        KEY_TAG = new h_2();
        VALUE_TAG = new h_2();
    }

    public ResponseMessage() {
        this.scratch = new j();
    }

    @Override
    public final int a() {
        return this.size;
    }

    @Override
    public final void c(o_2 writer) {
        j scratch = this.scratch;
        // The scratch context is reused, so d and g are zeroed before every write.
        scratch.d = 0;
        scratch.g = 0;
        writer.r(P4.a.a, this.entries, MapAdapter.INSTANCE, scratch, VALUE_TAG);
    }
}
