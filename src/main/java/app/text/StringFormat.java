package app.text;

/**
 * The step the generated hashCode methods of the app's data classes use for a string field.
 */
public final class StringFormat {
    private StringFormat() {}

    // (hash + value's hash) * multiplier
    public static int mixString(int hash, int multiplier, String value) {
        return (hash + value.hashCode()) * multiplier;
    }
}
