/*
 * Serializable value describing a stack frame: file name, class name, method name and line number.
 * equals, hashCode and toString are based on all four fields. One constructor checks a
 * field-presence mask, as used when decoding. The other sets the fields directly with no checks.
 */
package app.elvilio;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.PluginExceptionsKt;


@Serializable
public final class SerializableStackTraceElement {
    public static final SerializerHolder Companion = new SerializerHolder();
    public final String className;
    public final String fileName;
    public final int lineNumber;
    public final String methodName;

    public SerializableStackTraceElement(int i, int i2, String str, String str2, String str3) {
        // All four fields are required. Mask 15 means bits 0 to 3, so 11, which lacks bit 2,
        // throws, while extra high bits are ignored.
        if (15 != (i & 15)) {
            PluginExceptionsKt.throwMissingFieldException(i, 15, SerializableStackTraceElementSerializer.descriptor);
            throw null;
        }
        // This constructor takes (mask, lineNumber, fileName, className, methodName), unlike the
        // direct constructor, which takes lineNumber last.
        this.fileName = str;
        this.className = str2;
        this.methodName = str3;
        this.lineNumber = i2;
    }

    /**
     * No validation: each string is stored exactly as given.
     */
    public SerializableStackTraceElement(String str, String str2, String str3, int i) {
        this.fileName = str;
        this.className = str2;
        this.methodName = str3;
        this.lineNumber = i;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SerializableStackTraceElement)) {
            return false;
        }
        SerializableStackTraceElement serializableStackTraceElement = (SerializableStackTraceElement) obj;
        // Equal only when all four fields match; two null strings count as equal.
        return Intrinsics.areEqual(this.fileName, serializableStackTraceElement.fileName) && Intrinsics.areEqual(this.className, serializableStackTraceElement.className) && Intrinsics.areEqual(this.methodName, serializableStackTraceElement.methodName) && this.lineNumber == serializableStackTraceElement.lineNumber;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        String str = this.fileName;
        int hashCode = str == null ? 0 : str.hashCode();
        String str2 = this.className;
        int hashCode2 = str2 == null ? 0 : str2.hashCode();
        String str3 = this.methodName;
        int i = 0;
        if (str3 != null) {
            i = str3.hashCode();
        }
        return Integer.hashCode(this.lineNumber) + (((((hashCode * 31) + hashCode2) * 31) + i) * 31);
    }

    @Override // java.lang.Object
    public final String toString() {
        StringBuilder sb = new StringBuilder("SerializableStackTraceElement(fileName=");
        sb.append(this.fileName);
        sb.append(", className=");
        sb.append(this.className);
        sb.append(", methodName=");
        sb.append(this.methodName);
        sb.append(", lineNumber=");
        return sb.append(this.lineNumber).append(')').toString();
    }
}
