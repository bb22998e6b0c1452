/*
 * Builds fixed lookup tables indexed by key code 0 to 159 when the class loads. Two int arrays are
 * filled first, giving each index an Android key code and a scan code, with 0 meaning unset. Only
 * after both are complete does the loader turn each index into a Key, leaving null where the
 * Android code is 0. Callers read the public arrays directly, so any index must stay below 160.
 */
package app.keymap;

import kotlin.jvm.internal.Intrinsics;

public abstract class KeyMapTables {
    /**
     * An entry left at 0 marks an index with no key. Most set entries equal their own index, while
     * slots 0, 1, 2 and 159 hold other values.
     */
    public static final int[] androidKeyCodes = new int[160];
    /**
     * A scan code can stay 0 even where an Android code is set. Indices 0, 1, 2 and 28 are never
     * assigned here, so their keys carry scan code 0.
     */
    public static final int[] scanCodes = new int[160];
    public static final Key[] keys;

    static {
        // Identity mapping for indices 7 to 16. The loop stops once code reaches 17, so 17 itself
        // stays unset.
        int code = 7;
        while (true) {
            int[] codes = androidKeyCodes;
            if (code >= 17) {
                break;
            }
            codes[code] = code;
            code++;
        }
        // Identity ranges follow: 29 to 54 here, then 131 to 142 and 144 to 153; the upper bounds
        // are exclusive.
        for (int i = 29; i < 55; i++) {
            androidKeyCodes[i] = i;
        }
        for (int i = 131; i < 143; i++) {
            androidKeyCodes[i] = i;
        }
        for (int i = 144; i < 154; i++) {
            androidKeyCodes[i] = i;
        }
        // These first slots do not map to themselves. For example, keys[2] ends up with Android
        // code 312.
        androidKeyCodes[0] = 4;
        androidKeyCodes[0] = 4;
        androidKeyCodes[1] = 3;
        androidKeyCodes[2] = 312;
        // The remaining single entries map to their own index, filling gaps such as 19 to 22 and
        // 55 to 57 that the loops skip.
        androidKeyCodes[19] = 19;
        androidKeyCodes[20] = 20;
        androidKeyCodes[21] = 21;
        androidKeyCodes[22] = 22;
        androidKeyCodes[28] = 28;
        androidKeyCodes[55] = 55;
        androidKeyCodes[56] = 56;
        androidKeyCodes[57] = 57;
        androidKeyCodes[59] = 59;
        androidKeyCodes[61] = 61;
        androidKeyCodes[62] = 62;
        androidKeyCodes[66] = 66;
        androidKeyCodes[67] = 67;
        androidKeyCodes[68] = 68;
        androidKeyCodes[69] = 69;
        androidKeyCodes[70] = 70;
        androidKeyCodes[71] = 71;
        androidKeyCodes[72] = 72;
        androidKeyCodes[73] = 73;
        androidKeyCodes[74] = 74;
        androidKeyCodes[75] = 75;
        androidKeyCodes[76] = 76;
        androidKeyCodes[82] = 82;
        androidKeyCodes[92] = 92;
        androidKeyCodes[93] = 93;
        androidKeyCodes[111] = 111;
        androidKeyCodes[112] = 112;
        androidKeyCodes[113] = 113;
        androidKeyCodes[115] = 115;
        androidKeyCodes[117] = 117;
        androidKeyCodes[121] = 121;
        androidKeyCodes[122] = 122;
        androidKeyCodes[123] = 123;
        androidKeyCodes[124] = 124;
        androidKeyCodes[143] = 143;
        androidKeyCodes[154] = 154;
        androidKeyCodes[155] = 155;
        androidKeyCodes[156] = 156;
        androidKeyCodes[157] = 157;
        androidKeyCodes[158] = 158;
        // The last slot is offset: index 159 maps to 160, not 159.
        androidKeyCodes[159] = 160;
        scanCodes[7] = 11;
        // Indices 8 to 16 get i - 6, so 8 gives 2 and 16 gives 10.
        for (int i = 8; i < 17; i++) {
            scanCodes[i] = i - 6;
        }
        scanCodes[19] = 103;
        scanCodes[20] = 108;
        scanCodes[21] = 105;
        scanCodes[22] = 106;
        scanCodes[29] = 30;
        scanCodes[30] = 48;
        scanCodes[31] = 46;
        scanCodes[32] = 32;
        scanCodes[33] = 18;
        scanCodes[34] = 33;
        scanCodes[35] = 34;
        scanCodes[36] = 35;
        scanCodes[37] = 23;
        scanCodes[38] = 36;
        scanCodes[39] = 37;
        scanCodes[40] = 38;
        scanCodes[41] = 50;
        scanCodes[42] = 49;
        scanCodes[43] = 24;
        scanCodes[44] = 25;
        scanCodes[45] = 16;
        scanCodes[46] = 19;
        scanCodes[47] = 31;
        scanCodes[48] = 20;
        scanCodes[49] = 22;
        scanCodes[50] = 47;
        scanCodes[51] = 17;
        scanCodes[52] = 45;
        scanCodes[53] = 21;
        scanCodes[54] = 44;
        scanCodes[55] = 51;
        scanCodes[56] = 52;
        scanCodes[57] = 56;
        scanCodes[59] = 42;
        scanCodes[61] = 15;
        scanCodes[62] = 57;
        scanCodes[66] = 28;
        scanCodes[67] = 14;
        scanCodes[68] = 41;
        scanCodes[69] = 12;
        scanCodes[70] = 13;
        scanCodes[71] = 26;
        scanCodes[72] = 27;
        scanCodes[73] = 43;
        scanCodes[74] = 39;
        scanCodes[75] = 40;
        scanCodes[76] = 53;
        scanCodes[82] = 127;
        scanCodes[92] = 104;
        scanCodes[93] = 109;
        scanCodes[111] = 1;
        scanCodes[112] = 111;
        scanCodes[113] = 29;
        scanCodes[115] = 58;
        scanCodes[117] = 125;
        scanCodes[121] = 119;
        scanCodes[122] = 102;
        scanCodes[123] = 107;
        scanCodes[124] = 110;
        // Indices 131 to 140 get i - 72, so 131 gives 59 and 140 gives 68.
        for (int i = 131; i < 141; i++) {
            scanCodes[i] = i - 72;
        }
        scanCodes[141] = 87;
        scanCodes[142] = 88;
        scanCodes[143] = 69;
        scanCodes[144] = 82;
        scanCodes[145] = 79;
        scanCodes[146] = 80;
        scanCodes[147] = 81;
        scanCodes[148] = 75;
        scanCodes[149] = 76;
        scanCodes[150] = 77;
        scanCodes[151] = 71;
        scanCodes[152] = 72;
        scanCodes[153] = 73;
        scanCodes[154] = 98;
        scanCodes[155] = 55;
        scanCodes[156] = 74;
        scanCodes[157] = 78;
        scanCodes[158] = 83;
        scanCodes[159] = 96;
        // Each Key takes its index as key code. For example, index 29 becomes Key(29, 29, 30).
        // Indices whose Android code is 0, such as 17, 18 and 23 to 27, get null.
        Key[] keyArray = new Key[160];
        for (int i = 0; i < 160; i++) {
            int androidKeyCode = androidKeyCodes[i];
            int scanCode = scanCodes[i];
            if (androidKeyCode != 0) {
                keyArray[i] = new Key(i, androidKeyCode, scanCode);
            } else {
                keyArray[i] = null;
            }
        }
        keys = keyArray;
        // This passes because androidKeyCodes[0] is 4. If that entry became 0, the check would
        // throw and the class would fail to initialize.
        Intrinsics.checkNotNull(keys[0]);
    }
}
