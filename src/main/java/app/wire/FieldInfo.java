/*
 * Immutable record of one protobuf field: its number, tag, tag byte size and JSON name, with
 * equality over all four. The create factory works out the tag size itself.
 */
package app.wire;

import app.format.MessageFormatter;
import io.opentelemetry.exporter.internal.marshal.CodedOutputStream;

/**
 * Parsed description of a single protobuf field.
 */
public final class FieldInfo {
    public final int fieldNumber;
    public final int tag;
    public final int tagSize;
    public final String jsonName;

    /**
     * Arguments are stored in order as fieldNumber, tag, tagSize and jsonName, with no checks.
     */
    public FieldInfo(int n, int t, int r, String s) {
        fieldNumber = n;
        tag = t;
        tagSize = r;
        jsonName = s;
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof FieldInfo) {
            FieldInfo other = (FieldInfo) obj;
            return fieldNumber == other.fieldNumber && tag == other.tag && tagSize == other.tagSize && jsonName.equals(other.jsonName);
        }
        return false;
    }

    public final int hashCode() {
        int t = tag;
        int size = tagSize;
        // Folds in each field in turn by XOR and then multiplying by 1000003, ending with the
        // name's hash.
        return ((((((fieldNumber ^ 1000003) * 1000003) ^ t) * 1000003) ^ size) * 1000003) ^ jsonName.hashCode();
    }

    public final String toString() {
        return MessageFormatter.concat(new StringBuilder("ProtoFieldInfo{fieldNumber=").append(fieldNumber).append(", tag=").append(tag)
                .append(", tagSize=").append(tagSize).append(", jsonName="), jsonName, "}");
    }

    public static FieldInfo create(int fieldNumber, int tag, String name) {
        // The size is the varint length of fieldNumber shifted left three bits, not of the passed
        // tag: field 15 gives 120, one byte; field 16 gives 128, two bytes.
        return new FieldInfo(fieldNumber, tag, CodedOutputStream.computeUInt32SizeNoTag(fieldNumber << 3), name);
    }
}
