/*
 * Serializable snapshot of an exception: a class name, an optional message and a list of stack
 * trace elements. The mask constructor requires all three fields to have been present, while the
 * plain constructor takes the values directly. equals, hashCode and toString use all three fields.
 */
package app.elvilio;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.PluginExceptionsKt;

@Serializable
public final class SerializableException {
    public static final SerializableExceptionCompanion Companion = new SerializableExceptionCompanion();
    /**
     * Only the stack list has an entry, an ArrayListSerializer of
     * SerializableStackTraceElementSerializer; the two string positions hold null.
     */
    public static final KSerializer[] childSerializers = {null, null, new kotlinx.serialization.internal.ArrayListSerializer(SerializableStackTraceElementSerializer.INSTANCE)};
    public final String exceptionClass;
    public final String exceptionMessage;
    public final List exceptionStack;

    public SerializableException(int i, String str, String str2, List list) {
        // Mask 7 means bits 1, 2 and 4, for class, message and stack, are all set. For example,
        // mask 5 lacks the message bit and throws a missing-field error against
        // SerializableExceptionSerializer's descriptor, even though the message value itself may
        // be null.
        if (7 != (i & 7)) {
            PluginExceptionsKt.throwMissingFieldException(i, 7, SerializableExceptionSerializer.descriptor);
            throw null;
        }
        this.exceptionClass = str;
        this.exceptionMessage = str2;
        this.exceptionStack = list;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SerializableException)) {
            return false;
        }
        SerializableException serializableException = (SerializableException) other;
        return Intrinsics.areEqual(this.exceptionClass, serializableException.exceptionClass) && Intrinsics.areEqual(this.exceptionMessage, serializableException.exceptionMessage) && Intrinsics.areEqual(this.exceptionStack, serializableException.exceptionStack);
    }

    public final int hashCode() {
        int iHashCode = this.exceptionClass.hashCode() * 31;
        String str = this.exceptionMessage;
        // A null message contributes 0; that sum is multiplied by 31 before the stack's hash is
        // added.
        return this.exceptionStack.hashCode() + ((iHashCode + (str == null ? 0 : str.hashCode())) * 31);
    }

    public final java.lang.String toString() {
        StringBuilder sb = new StringBuilder("SerializableException(exceptionClass=");
        sb.append(this.exceptionClass);
        sb.append(", exceptionMessage=");
        sb.append(this.exceptionMessage);
        sb.append(", exceptionStack=");
        sb.append(this.exceptionStack);
        sb.append(')');
        return sb.toString();
    }

    public SerializableException(String exceptionClass, String str, ArrayList exceptionStack) {
        this.exceptionClass = exceptionClass;
        this.exceptionMessage = str;
        this.exceptionStack = exceptionStack;
    }
}
