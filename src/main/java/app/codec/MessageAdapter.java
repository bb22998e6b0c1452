package app.codec;

import B4.j;
import B4.k;
import B4.o_2;
import B4.p_2;
import B4.q_2;
import B4.t_2;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;

import t5.h_2;

/**
 * Each mode handles one value shape. b() returns the size that a() writes, so every field a()
 * emits must appear in b() with the same tag and value.
 */
public final class MessageAdapter implements p_2, q_2 {
    /**
     * The mode number is one less than the name suffix, so MODE_4 is mode 3. Modes 1, 2 and 3 have
     * their own case; modes 0 and 4 take the default path.
     */
    public static final MessageAdapter MODE_1 = new MessageAdapter(0);
    public static final MessageAdapter MODE_2 = new MessageAdapter(1);
    public static final MessageAdapter MODE_3 = new MessageAdapter(2);
    public static final MessageAdapter MODE_4 = new MessageAdapter(3);
    public static final MessageAdapter MODE_5 = new MessageAdapter(4);
    public final int mode;

    public MessageAdapter(int mode) {
        this.mode = mode;
    }


    @Override
    public void a(o_2 writer, Object objectVar, j context) throws IOException {
        switch (this.mode) {

            case 1:
                t5.e_2 indicatorSpecBase = (t5.e_2) objectVar;
                writer.f(T4.c_2.a, indicatorSpecBase.h());
                writer.v(T4.c_2.b, indicatorSpecBase.getName(), context);
                writer.p(T4.c_2.c, indicatorSpecBase.a(), context);
                // The dropped count is the declared total minus the entries kept. For example, c()
                // of 5 with 3 kept gives 2. b() derives it the same way.
                int dropped = indicatorSpecBase.c() - indicatorSpecBase.a().size();
                writer.w(T4.c_2.d, dropped);
                return;

            case 2:

                t5.c_2 chunkValue = (t5.c_2) objectVar;

                B4.b_2 traceFieldInfo = T4.d_2.a;
                String traceId = chunkValue.a_2.a_2;
                // A null trace id is left out of the output; b() sizes this field from the same
                // value.
                if (traceId != null) {
                    writer.Y(traceFieldInfo, traceId, context);
                }
                B4.b_2 spanFieldInfo = T4.d_2.b;
                writer.N(spanFieldInfo, chunkValue.a_2.b, context);
                // This byte array is not built here. It is the one b() placed in the context with
                // context.a, so b() must run on this value before a().
                writer.s(T4.d_2.c, (byte[]) context.c(byte[].class));
                B4.b_2 tracedFieldInfo = T4.d_2.d;
                Q3.c_2 attrs = chunkValue.b;
                writer.p(tracedFieldInfo, attrs, context);
                int dropAttrs = chunkValue.c - attrs.size();
                writer.w(T4.d_2.e, dropAttrs);
                writer.d(T4.d_2.f, V4.a.Y(chunkValue.a_2.c));
                return;

            case 3:
                t5.g_2 extendedRecordValue = (t5.g_2) objectVar;
                B4.b_2 tracedFieldInfo2 = T4.f_2.a;
                String traceId_2 = ((T3.b_2) extendedRecordValue.d()).a_2;
                if (traceId_2 != null) {
                    writer.Y(tracedFieldInfo2, traceId_2, context);
                }
                writer.N(T4.f_2.b, ((T3.b_2) extendedRecordValue.d()).b, context);
                // Reads back the bytes that b() stored for this record, so sizing must come before
                // writing.
                byte[] bytes = (byte[]) context.c(byte[].class);
                writer.s(T4.f_2.c, bytes);
                String spanId = null;
                // The span id is written only when n() has its e flag set; b() applies the same
                // test.
                if (((T3.b_2) extendedRecordValue.n()).e) {
                    spanId = ((T3.b_2) extendedRecordValue.n()).b;
                }
                B4.b_2 ebpfFiedlInfo = T4.f_2.d;
                if (spanId != null) {
                    writer.N(ebpfFiedlInfo, spanId, context);
                }
                writer.v(T4.f_2.f, extendedRecordValue.getName(), context);
                writer.b(T4.f_2.g, RecordMessage.toAlgorithm(extendedRecordValue.b()));
                writer.f(T4.f_2.h, extendedRecordValue.g());
                writer.f(T4.f_2.i, extendedRecordValue.h());
                writer.p(T4.f_2.j, extendedRecordValue.a(), context);
                int recordDroppedFields = extendedRecordValue.c() - extendedRecordValue.a().size();
                writer.w(T4.f_2.k, recordDroppedFields);
                // Chunks use MODE_2 (mode 1) and entries use MODE_3 (mode 2); b() sizes them with
                // the same adapters.
                writer.q(T4.f_2.l, extendedRecordValue.m(), MODE_2, context);
                int recordDroppedChunks = extendedRecordValue.i() - extendedRecordValue.m().size();
                writer.w(T4.f_2.m, recordDroppedChunks);
                writer.q(T4.f_2.n, extendedRecordValue.j(), MODE_3, context);
                int recordDroppedEntries = extendedRecordValue.l() - extendedRecordValue.j().size();
                writer.w(T4.f_2.o, recordDroppedEntries);
                writer.l(T4.f_2.p, extendedRecordValue.k(), MODE_5, context);
                // T4.f_2.e is written last, after p, as RecordMessage.c also does; b() adds it
                // last as well.
                B4.b_2 indicatorFieldInfo = T4.f_2.e;
                W3.e_2 type2 = ((T3.b_2) extendedRecordValue.d()).c;

                writer.d(indicatorFieldInfo, V4.a.Y(type2));
                return;

            default:
                h_2 entry = (h_2) objectVar;
                B4.a enumValueInfo = RequestKey.toEnumValue(entry);
                writer.v(T4.h_2.a, ((t5.d_2) entry).b, context);
                writer.b(T4.h_2.b, enumValueInfo);
                return;
        }

    }

    @Override
    public int b(Object objectVar, j context) {
        switch (this.mode) {

            case 1:
                t5.e_2 indicatorSpecBase = (t5.e_2) objectVar;
                int i = k.f(T4.c_2.a, indicatorSpecBase.h());
                int i2 = t_2.f(T4.c_2.b, indicatorSpecBase.getName(), context) + i;
                int i3 = t_2.c(T4.c_2.c, indicatorSpecBase.a(), context) + i2;
                int dropped = indicatorSpecBase.c() - indicatorSpecBase.a().size();
                return i3 + k.l(T4.c_2.d, dropped);

            case 2:

                t5.c_2 objectVar2 = (t5.c_2) objectVar;

                W3.b_2 map = objectVar2.a_2.d;

                byte[] data;
                // An empty map always yields the shared zero-length EMPTY_BYTES without calling
                // Y3.a.a. The bytes go into the context for a() to read back.
                if (map.a.isEmpty()) {
                    data = RecordMessage.EMPTY_BYTES;
                } else {
                    data = Y3.a.a(map).getBytes(StandardCharsets.UTF_8);
                }
                context.a(data);
                int i5 = k.k(T4.d_2.a, objectVar2.a_2.a_2);
                B4.b_2 bParam1 = T4.d_2.b;
                int fieldSize = k.j(bParam1, objectVar2.a_2.b) + i5;
                int i7 = fieldSize + k.c(T4.d_2.c, data);
                Q3.c_2 attrs = objectVar2.b;
                int i8 = i7 + t_2.c(T4.d_2.d, attrs, context);
                int droppedAttrs = objectVar2.c - attrs.size();
                return k.e(T4.d_2.f, V4.a.Y(objectVar2.a_2.c)) + k.l(T4.d_2.e, droppedAttrs) + i8;

            case 3:
                t5.g_2 extendedRecordValue = (t5.g_2) objectVar;
                int i9 = k.k(T4.f_2.a, ((T3.b_2) extendedRecordValue.d()).a_2);
                int i10 = k.j(T4.f_2.b, ((T3.b_2) extendedRecordValue.d()).b) + i9;
                W3.b_2 map_2 = ((T3.b_2) extendedRecordValue.d()).d;
                byte[] data_2;

                if (map_2.a.isEmpty()) {
                    data_2 = RecordMessage.EMPTY_BYTES;
                } else {
                    data_2 = Y3.a.a(map_2).getBytes(StandardCharsets.UTF_8);
                }
                context.a(data_2);
                int i12 = i10 + k.c(T4.f_2.c, data_2);

                // Same condition as a(): the span id counts only when n().e is true; otherwise
                // null is sized.
                String str = ((T3.b_2) extendedRecordValue.n()).e ? ((T3.b_2) extendedRecordValue.n()).b : null;
                int i14 = i12 + k.j(T4.f_2.d, str);
                int i15 = i14 + t_2.f(T4.f_2.f, extendedRecordValue.getName(), context);
                int countAlg = k.d(T4.f_2.g, RecordMessage.toAlgorithm(extendedRecordValue.b()));
                int i16 = i15 + countAlg;
                int createdLambda = k.f(T4.f_2.h, extendedRecordValue.g());
                int i17 = i16 + createdLambda;
                int expiresLamda = k.f(T4.f_2.i, extendedRecordValue.h());
                int i18 = i17 + expiresLamda;
                int i19 = i18 + t_2.c(T4.f_2.j, extendedRecordValue.a(), context);
                int i20 = extendedRecordValue.c() - extendedRecordValue.a().size();
                int i21 = i19 + k.l(T4.f_2.k, i20);
                int i22 = i21 + t_2.d(T4.f_2.l, extendedRecordValue.m(), MODE_2, context);

                int i23 = extendedRecordValue.i() - extendedRecordValue.m().size();
                int i24 = i22 + k.l(T4.f_2.m, i23);
                int i25 = i24 + t_2.d(T4.f_2.n, extendedRecordValue.j(), MODE_3, context);
                int i26 = extendedRecordValue.l() - extendedRecordValue.j().size();
                int i27 = i25 + k.l(T4.f_2.o, i26);
                int i28 = i27 + t_2.a(T4.f_2.p, extendedRecordValue.k(), MODE_5, context);
                B4.b_2 e2ParamD0 = T4.f_2.e;
                W3.e_2 containterD7 = ((T3.b_2) extendedRecordValue.d()).c;

                return i28 + k.e(e2ParamD0, V4.a.Y(containterD7));

            default:
                h_2 entry = (h_2) objectVar;
                B4.a algorithm = RequestKey.toEnumValue(entry);
                int fieldSize2 = t_2.f(T4.h_2.a, ((t5.d_2) entry).b, context);
                return fieldSize2 + k.d(T4.h_2.b, algorithm);
        }
    }

    @Override
    public int c(Object objectVar, Object objectVar2, j context) {
        // Sizing stores listKey in the context and d() fetches it with context.c, so c() must run
        // for an element before d() writes it.
        C4.h_2 listKey = C4.h_2.d((W4.a) objectVar);
        context.a(listKey);
        int i = k.g(T4.b_2.a, listKey);
        // List elements go through MODE_4, mode 3, which is the record case.
        int i2 = t_2.d(T4.b_2.b, (List) objectVar2, MODE_4, context);
        return t_2.f(T4.b_2.c, ((W4.a) objectVar).c, context) + i2 + i;
    }

    @Override
    public void d(o_2 writer, Object element, Object values, j context) throws IOException {
        C4.h_2 listKey = (C4.h_2) context.c(C4.h_2.class);
        writer.j(T4.b_2.a, listKey);
        writer.q(T4.b_2.b, (List) values, MODE_4, context);
        writer.v(T4.b_2.c, ((W4.a) element).c, context);
    }

}
