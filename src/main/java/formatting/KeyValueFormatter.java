/*
 * Turns a flat list of alternating keys and values into one comma-separated key=value string, and
 * exposes a regex for splitting text on commas.
 */
package formatting;

import context.KeyValuePairs;

import java.util.regex.Pattern;

public abstract class KeyValueFormatter {
    /**
     * Matches one comma with any spaces or tabs around it, so "a , b" splits into "a" and "b".
     */
    public static final Pattern SEPARATOR_PATTERN = Pattern.compile("[ \t]*,[ \t]*");

    // Entries alternate key, value; output is "key=value" joined by commas.
    public static String formatPairs(KeyValuePairs keyValuePairs) {
        // An empty list returns "" without allocating the builder.
        if (keyValuePairs.entries.isEmpty()) {
            return "";
        }
        final StringBuilder sb = new StringBuilder(512);
        // Steps by two. An odd-length list fails at get(i + 1) with IndexOutOfBoundsException, and
        // non-String elements fail the cast.
        for (int i = 0; i < keyValuePairs.entries.size(); i += 2) {
            final String key = (String) keyValuePairs.entries.get(i);
            final String value = (String) keyValuePairs.entries.get(i + 1);

            // For [a, 1, b, 2] this gives "a=1,b=2"; the length check places commas only between
            // pairs.
            if (sb.length() != 0) {
                sb.append(',');
            }
            sb.append(key);
            sb.append('=');
            sb.append(value);
        }
        return sb.toString();
    }
}
