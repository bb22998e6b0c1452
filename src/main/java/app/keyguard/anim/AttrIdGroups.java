/*
 * Holds three fixed groups of integer ids as public static arrays and nothing else. Callers read
 * them by field name, and the class, being abstract, cannot itself be instantiated.
 */
package app.keyguard.anim;

public abstract class AttrIdGroups {
    public static final int[] DOT_ATTRS = {
            2130968644,
            2130968994,
            2130968995,
            2130969041,
            2130969048,
            2130969241,
            2130969540,
            2130969604,
            2130969725,
    };

    public static final int[] RING_ATTRS = {
            2130968983,
            2130969843,
    };

    public static final int[] KEYPAD_ATTRS = {
            16842904,
            16842927,
            2130968762,
            2130968996,
            2130969615,
    };
}
