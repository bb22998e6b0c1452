package galois;

import text.MessageFormatter;

import algebra.AttributeMap;

/**
 * Arithmetic in a binary field with size elements, using exp and log tables built from the
 * primitive polynomial.
 */
public final class GaloisField {
    public static final GaloisField DATA_MATRIX_FIELD;
    public static final GaloisField FIELD_16;
    public static final GaloisField FIELD_1024;
    public static final GaloisField FIELD_256;
    public static final GaloisField FIELD_256_NO_B0;
    public static final GaloisField FIELD_4096;
    public static final GaloisField FIELD_64;
    public static final GaloisField QR_CODE_FIELD;
    public final int generatorBase;
    public final int[] expTable;
    public final int[] logTable;
    public final AttributeMap onePoly;
    public final int primitive;
    public final int size;
    public final AttributeMap zeroPoly;

    static {
        FIELD_4096 = new GaloisField(4201, 4096, 1); // x^12 + x^6 + x^5 + x^3 + 1
        FIELD_1024 = new GaloisField(1033, 1024, 1); // x^10 + x^3 + 1
        FIELD_64 = new GaloisField(67, 64, 1);      // x^6 + x + 1
        FIELD_16 = new GaloisField(19, 16, 1);     // x^4 + x + 1
        FIELD_256_NO_B0 = new GaloisField(285, 256, 0); // x^8 + x^4 + x^3 + x^2 + 1
        FIELD_256 = new GaloisField(301, 256, 1); // x^8 + x^5 + x^3 + x^2 + 1
        QR_CODE_FIELD = FIELD_256;
        DATA_MATRIX_FIELD = FIELD_64;
    }

    public GaloisField(int primitive, int size, int b) {
        this.primitive = primitive;
        this.size = size;
        this.generatorBase = b;
        expTable = new int[size];
        logTable = new int[size];

        // These are the powers of x. In GF(16) with 19, doubling 8 gives 16, and 16 ^ 19 = 3 after
        // masking, so expTable[4] = 3.
        int x = 1;
        for (int i = 0; i < size; i++) {
            expTable[i] = x;
            x <<= 1;

            if (x >= size) {
                x ^= primitive;
                x &= size - 1;
            }
        }

        // The loop stops at size - 2 so that expTable[size - 1], which is 1 again, cannot
        // overwrite logTable[1] = 0. logTable[0] stays 0 and carries no meaning.
        for (int i = 0; i < size - 1; i++) {
            logTable[expTable[i]] = i;
        }
        zeroPoly = new AttributeMap(this, new int[]{0});
        onePoly = new AttributeMap(this, new int[]{1});
    }

    public final int inverse(int a) {
        if (a == 0) {
            throw new ArithmeticException();
        }
        // This relies on a^(size-1) = 1. In GF(16), inverse(1) is expTable[15] = 1. Zero has no
        // inverse.
        return expTable[size - logTable[a] - 1];
    }

    public final int multiply(int a, int b) {
        // Exponents wrap modulo size - 1 because the nonzero elements form a cycle of that length.
        return (a == 0 || b == 0) ? (0) : expTable[(logTable[a] + logTable[b]) % (size - 1)];
    }

    @Override
    public final String toString() {
        return MessageFormatter.appendAndClose((new StringBuilder("GF(0x"))
                .append(Integer.toHexString(primitive))
                .append(','), size, ')');
    }
}
