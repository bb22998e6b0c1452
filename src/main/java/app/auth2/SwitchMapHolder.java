/*
 * Holds a static table indexed by MainFragmentState ordinal. Only ordinal 5 maps to case 1, and
 * every other entry stays 0.
 */
package app.auth2;

public abstract class SwitchMapHolder {
    public static final int[] $SwitchMap$app$auth2$MainFragmentState;

    static {
        int[] map = new int[MainFragmentState.values().length];
        try {
            map[5] = 1;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$auth2$MainFragmentState = map;
    }
}
