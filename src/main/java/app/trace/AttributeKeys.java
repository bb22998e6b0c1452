/*
 * Creates two FieldInfo descriptors at class load and keeps only the attributes one.
 */
package app.trace;

import app.wire.FieldInfo;

public abstract class AttributeKeys {
    public static final FieldInfo attributesKey = FieldInfo.create(1, 10, "attributes");

    static {
        FieldInfo.create(2, 16, "droppedAttributesCount");
    }
}
