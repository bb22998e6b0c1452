/*
 * Holds the string-typed attribute key span.id as SPAN_ID, created once when the class is
 * initialized, alongside a companion instance.
 */
package app.telemetry;

import io.opentelemetry.api.common.AttributeKey;
import io.opentelemetry.api.common.AttributeType;
import io.opentelemetry.api.internal.InternalAttributeKeyImpl;

public abstract class SpanKeys {
    public static final SpanKeysCompanion Companion = new SpanKeysCompanion();
    public static final AttributeKey SPAN_ID;

    static {
        AttributeType type = AttributeType.STRING;
        SPAN_ID = InternalAttributeKeyImpl.create("span.id", type);
        InternalAttributeKeyImpl.create("plugos.device.id", type);
    }
}
