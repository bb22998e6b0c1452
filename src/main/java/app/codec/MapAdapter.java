package app.codec;

import B4.h_2;
import B4.j;
import B4.k;
import B4.o_2;
import B4.p_2;
import B4.t_2;

import C4.l_2;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class MapAdapter implements p_2 {

    public static final MapAdapter INSTANCE = new MapAdapter();

    public static final h_2 KEY_TAG;
    public static final h_2 VALUE_TAG;

    static {
        // reading the counter makes sure the context class is initialized first
        AtomicInteger n = j.n;
        KEY_TAG = new h_2();
        VALUE_TAG = new h_2();
    }

    @Override
    public final void d(o_2 writer, Object element, Object values, j context) {
	
        // mapKey is the one c() stored with context.a, so c() must size an element before d()
        // writes it.
        l_2 mapKey = (l_2) context.c(l_2.class);
        writer.j(T4.a.a, mapKey);
        writer.r(T4.a.b, (Map) values, MessageAdapter.MODE_1, context, KEY_TAG);
        writer.v(T4.a.c, ((r5.a) element).a_2, context);
    }

    @Override
    public final int c(Object element, Object values, j context) {

        l_2 mapKey = l_2.d(((r5.a) element));
        context.a(mapKey);
        int mappedFieldSize = k.g(T4.a.a, mapKey);
        // Map entries use MODE_1, whose mode 0 takes the default entry path in MessageAdapter.
        int entryFieldsSize = t_2.e(T4.a.b, (Map) values, MessageAdapter.MODE_1, context, VALUE_TAG);

        return t_2.f(T4.a.c, ((r5.a) element).a_2, context) + entryFieldsSize + mappedFieldSize;
    }
}
