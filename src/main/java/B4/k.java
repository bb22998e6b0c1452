package B4;

import io.opentelemetry.exporter.internal.marshal.Marshaler;
import io.opentelemetry.exporter.internal.marshal.MarshalerUtil;
import io.opentelemetry.exporter.internal.marshal.ProtoEnumInfo;
import io.opentelemetry.exporter.internal.marshal.ProtoFieldInfo;
import java.util.List;

/** Hand-on: B4.k names io.opentelemetry.exporter.internal.marshal.MarshalerUtil's size helpers: c sizeBytes, d sizeEnum,
 * f sizeFixed64, i sizeRepeatedMessage, j sizeSpanId, k sizeTraceId, l sizeUInt32. */
public final class k {
    private k() {
    }

    public static int c(ProtoFieldInfo field, byte[] value) {
        return MarshalerUtil.sizeBytes(field, value);
    }

    public static int d(ProtoFieldInfo field, ProtoEnumInfo value) {
        return MarshalerUtil.sizeEnum(field, value);
    }

    public static int f(ProtoFieldInfo field, long value) {
        return MarshalerUtil.sizeFixed64(field, value);
    }

    public static <T extends Marshaler> int i(ProtoFieldInfo field, T[] messages) {
        return MarshalerUtil.sizeRepeatedMessage(field, messages);
    }

    public static int i(ProtoFieldInfo field, List<? extends Marshaler> messages) {
        return MarshalerUtil.sizeRepeatedMessage(field, messages);
    }

    public static int j(ProtoFieldInfo field, String spanId) {
        return MarshalerUtil.sizeSpanId(field, spanId);
    }

    public static int k(ProtoFieldInfo field, String traceId) {
        return MarshalerUtil.sizeTraceId(field, traceId);
    }

    public static int l(ProtoFieldInfo field, int value) {
        return MarshalerUtil.sizeUInt32(field, value);
    }
}
