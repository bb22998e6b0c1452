package app.elvilio;

import types.Kind;

public abstract class EnumOrdinalMap {
    // Maps Kind ordinals to switch case labels.
    public static final int[] $SwitchMap$types$Kind;

    static {
        int[] map = new int[Kind.values().length];
        try {
            map[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[1] = 2;
        } catch (NoSuchFieldError e) {}
        // Ordinal 3 gets label 3 and ordinal 2 gets label 4, so the labels do not follow ordinal
        // order. Any slot left unset stays 0.
        try {
            map[3] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            map[2] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$types$Kind = map;
    }
}
