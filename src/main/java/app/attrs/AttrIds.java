/*
 * Holds five fixed arrays of integer attribute identifiers as shared public constants.
 */
package app.attrs;

public abstract class AttrIds {
    /**
     * Its first identifier also opens cornerAttrs; the array contents stay writable at runtime, so
     * any change here is seen by every reader.
     */
    public static final int[] paddingAttrs = new int[]{16843173, 16843551, 16844359, 2130968629, 2130969246};
    public static final int[] bottomSheetAttrs = new int[]{2130969132, 2130969133, 2130969134, 2130969135, 2130969136, 2130969137, 2130969138, 2130969139};
    public static final int[] textInputAttrs = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130969130, 2130969140, 2130969141, 2130969142, 2130969923};
    public static final int[] dialogAttrs = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
    public static final int[] cornerAttrs = new int[]{16843173, 16844052};
}
