/*
 * Declares the protobuf field metadata for an attributes field number 1, plus a second field
 * description.
 */
package app.trace;

import io.opentelemetry.exporter.internal.marshal.ProtoFieldInfo;

public abstract class AttributeKeys {
    public static final ProtoFieldInfo attributesKey = ProtoFieldInfo.create(1, 10, "attributes");

    static {
        ProtoFieldInfo.create(2, 16, "droppedAttributesCount");
    }
}
