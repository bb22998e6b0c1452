/*
 * Builds modeOrdinals, a table sized to ParserState's constants that maps index i to i + 1 for
 * indices 0 to 4.
 */
package app.elvilio;

public abstract class SwitchMapHolder {
    public static final int[] modeOrdinals;

    static {
        // ParserState needs at least five constants for these writes; any extra slots stay 0.
        int[] map = new int[ParserState.values().length];
        try {
            map[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            map[3] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            map[4] = 5;
        } catch (NoSuchFieldError e) {}
        modeOrdinals = map;
    }
}
