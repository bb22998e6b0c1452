package B4;

import io.opentelemetry.api.common.Attributes;
import io.opentelemetry.exporter.internal.marshal.MarshalerContext;
import io.opentelemetry.exporter.internal.marshal.ProtoFieldInfo;
import io.opentelemetry.exporter.internal.marshal.StatelessMarshaler;
import io.opentelemetry.exporter.internal.marshal.StatelessMarshaler2;
import io.opentelemetry.exporter.internal.marshal.StatelessMarshalerUtil;
import io.opentelemetry.exporter.internal.otlp.AttributeKeyValueStatelessMarshaler;
import java.util.List;
import java.util.Map;

/** Hand-on: B4.t_2 names io.opentelemetry.exporter.internal.marshal.StatelessMarshalerUtil's size helpers: f
 * sizeStringWithContext, a sizeMessageWithContext, c/d/e sizeRepeatedMessageWithContext (c for attributes, with the
 * attribute key-value marshaler). */
public final class t_2 {
    private t_2() {
    }

    public static int f(ProtoFieldInfo field, String value, MarshalerContext context) {
        return StatelessMarshalerUtil.sizeStringWithContext(field, value, context);
    }

    public static <T> int a(ProtoFieldInfo field, T message, StatelessMarshaler<T> marshaler, MarshalerContext context) {
        return StatelessMarshalerUtil.sizeMessageWithContext(field, message, marshaler, context);
    }

    public static int c(ProtoFieldInfo field, Attributes attributes, MarshalerContext context) {
        return StatelessMarshalerUtil.sizeRepeatedMessageWithContext(field, attributes, AttributeKeyValueStatelessMarshaler.INSTANCE, context);
    }

    public static <T> int d(ProtoFieldInfo field, List<? extends T> messages, StatelessMarshaler<T> marshaler, MarshalerContext context) {
        return StatelessMarshalerUtil.sizeRepeatedMessageWithContext(field, messages, marshaler, context);
    }

    public static <K, V> int e(ProtoFieldInfo field, Map<K, V> messages, StatelessMarshaler2<K, V> marshaler, MarshalerContext context,
            MarshalerContext.Key key) {
        return StatelessMarshalerUtil.sizeRepeatedMessageWithContext(field, messages, marshaler, context, key);
    }
}
