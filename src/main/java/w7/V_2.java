package w7;

/** Hand-on: w7.V_2 names kotlinx.serialization's internal helpers: h PluginExceptionsKt.throwMissingFieldException,
 * e EnumsKt.createMarkedEnumSerializer. */
public final class V_2 {
    private V_2() {
    }

    public static void h(int seen, int goldenMask, kotlinx.serialization.descriptors.SerialDescriptor descriptor) {
        kotlinx.serialization.internal.PluginExceptionsKt.throwMissingFieldException(seen, goldenMask, descriptor);
    }

    public static <T extends Enum<T>> kotlinx.serialization.KSerializer<T> e(String serialName, T[] values, String[] names,
            java.lang.annotation.Annotation[][] entryAnnotations) {
        return kotlinx.serialization.internal.EnumsKt.createMarkedEnumSerializer(serialName, values, names, entryAnnotations);
    }
}
