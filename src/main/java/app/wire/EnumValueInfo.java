/*
 * Immutable pair of an enum value's number and its JSON name; equality, hashing and printing all
 * use both parts together.
 */
package app.wire;

import app.format.MessageFormatter;

/**
 * Description of a protobuf enum value.
 */
public final class EnumValueInfo {
    public final int enumNumber;
    public final String jsonName;

    public EnumValueInfo(int e, String j) {
        enumNumber = e;
        jsonName = j;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof EnumValueInfo) {
            EnumValueInfo other = (EnumValueInfo) obj;
            // Values are equal only when the number and the JSON name both match; jsonName must be
            // non-null here and in hashCode.
            return enumNumber == other.enumNumber && jsonName.equals(other.jsonName);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Mixes the number with the constant first, then XORs in the name's hash.
        return (enumNumber ^ 1000003) * 1000003 ^ jsonName.hashCode();
    }

    @Override
    public final String toString() {
        return MessageFormatter.appendAndBuild(new StringBuilder("ProtoEnumInfo{enumNumber=").append(enumNumber).append(", jsonName="), jsonName, "}");
    }
}
