package app.util;

/** What ProxyFactory calls: the unboxing of a proxy's version, with the null checks of its other arguments. */
public final class MessageFormatter {
    private MessageFormatter() {}

    /** Returns the unboxed value; first and second must be non-null, named by their labels when not. */
    public static int unboxChecked(Integer value, Object first, String firstName, Object second, String secondName) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(first, firstName);
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(second, secondName);
        return value.intValue();
    }

    /** The same as unboxChecked, as RecordFactory calls it. */
    public static int checkedIntValue(Integer value, Object first, String firstName, Object second, String secondName) {
        return unboxChecked(value, first, firstName, second, secondName);
    }
}
