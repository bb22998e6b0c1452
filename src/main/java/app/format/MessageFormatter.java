package app.format;

/**
 * The steps the generated hashCode and toString methods of the app's data classes share.
 */
public final class MessageFormatter {
    private MessageFormatter() {}

    // (hash + flag's hash) * multiplier, the step for a boolean field
    /** mixBoolean under the name the picked-file record's hash uses. */
    public static int combineHash(int hash, int multiplier, boolean flag) {
        return mixBoolean(hash, multiplier, flag);
    }

    public static int mixBoolean(int hash, int multiplier, boolean flag) {
        return (hash + Boolean.hashCode(flag)) * multiplier;
    }

    // (hash + value's hash) * multiplier, the step for a long field
    public static int mixLong(int hash, int multiplier, long value) {
        return (hash + Long.hashCode(value)) * multiplier;
    }

    // (hash + value's hash) * 31, the step for an int field
    public static int mixInt(int value, int hash) {
        return (hash + Integer.hashCode(value)) * 31;
    }

    // Appends the last field and the closing character, and returns the text
    public static String closeWithLong(StringBuilder builder, long value, char close) {
        builder.append(value);
        builder.append(close);
        return builder.toString();
    }

    public static String closeWithString(StringBuilder builder, String value, char close) {
        builder.append(value);
        builder.append(close);
        return builder.toString();
    }

    public static String concat(StringBuilder builder, String value, String suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    // The same as concat, as the protobuf enum info's toString calls it
    public static String appendAndBuild(StringBuilder builder, String value, String suffix) {
        return concat(builder, value, suffix);
    }

    // prefix followed by value, as the log lines build their messages
    public static String join(String prefix, String value) {
        return prefix + value;
    }
}
