/*
 * Turns a binary floating-point value, given as significand and exponent, into ASCII decimal text
 * in a growable byte array, and also serves as a plain byte writer and reader over that array.
 * shortestRepr scales the value and its lower and upper bounds by a pow10Pairs entry through
 * halfwayFlag, then picks a digit count that falls inside those bounds, preferring a multiple of
 * ten. It passes that to formatDigits, which chooses plain or E notation and emits characters
 * through appendDigit, appendByte, appendEightDigits and trimTrailingZeros.
 */
package app.dtoa;

import A5.l_2;
import P5.Intrinsics;

public final class DecimalWriter {

    /**
     * The append methods write at position + 1 and leave position on the last byte written;
     * writeByte, writeBytes and readByte use it as the next slot instead.
     */
    public int position;

    public byte[] buffer;

    public DecimalWriter(int startPosition, byte[] backingArray) {
        this.position = startPosition;
        this.buffer = backingArray;
    }

    /**
     * sizeMode 4 gives a 32-byte buffer and any other value gives 24; position starts at 0.
     */
    public DecimalWriter(int sizeMode) {
        switch (sizeMode) {
            case 4:
                buffer = new byte[32];
                return;
            default:
                buffer = new byte[24];
                return;
        }
    }

    public DecimalWriter() {}

    public static long halfwayFlag(long mantissa, long cacheLow, long remainder) {
        long lowProduct = Pow10Tables.multiplyHigh(cacheLow, remainder);
        long highProduct = Pow10Tables.multiplyHigh(mantissa, remainder);
        long combined = lowProduct + (mantissa * remainder >>> 1);
        // Bit 63 of combined is carried into the upper product, and the OR sets bit 0 whenever any
        // of combined's lower 63 bits is set. Low bits of 0 give (0 + MAX_VALUE) >>> 63 = 0, and
        // low bits of 1 give MIN_VALUE >>> 63 = 1.
        return (highProduct + (combined >>> 63)) | ((combined & Long.MAX_VALUE) + Long.MAX_VALUE >>> 63);
    }

    public static void writeBytes(DecimalWriter writer, byte[] buffer, int length, int options) {
        // Bit 4 of options makes length default to the whole buffer.
        if ((options & 4) != 0) {
            length = buffer.length;
        }
        Intrinsics.checkNotNullParameter(buffer, "buffer");
        if (buffer.length < 0 || length < 0 || length > buffer.length) {
            throw new IndexOutOfBoundsException();
        }
        if (length != 0) {
            writer.ensureCapacity(length);
            l_2.q0(buffer, writer.position, 0, writer.buffer, length);
            writer.position += length;
        }
    }

    public void appendByte(int b) {
        // There is no capacity check, so the caller must have sized the buffer or this throws
        // ArrayIndexOutOfBoundsException.
        buffer[++position] = (byte) b;
    }

    public void appendEightDigits(int remainder) {
        int value = (int) (Pow10Tables.multiplyHigh((long) (remainder + 1) << 28, 193428131138340668L) >>> 20) - 1;
        // Emits exactly eight digits, leading zeros included. value holds a 28-bit fraction; each
        // multiply by 10 pushes one digit above bit 28, and the mask keeps the rest. For example,
        // 0x8000000 becomes 0x50000000, giving digit 5 and then zeros.
        for (int i = 0; i < 8; i++) {
            int shifted = value * 10;
            appendDigit(shifted >>> 28);
            value = shifted & 0xFFFFFFF;
        }
    }

    public void appendDigit(int digit) {
        buffer[++position] = (byte) (48 + digit);
    }

    public void ensureCapacity(int additional) {
        int required = additional + position;
        if (required <= buffer.length) {
            return;
        }
        // Grows to twice the highest power of two in the required size: required 25 gives 32, and
        // required 32 gives 64.
        int newSize = Integer.highestOneBit(required) << 1;
        byte[] newBuffer = new byte[newSize];
        l_2.s0(buffer, 0, 0, newBuffer, 0, 14);
        buffer = newBuffer;
    }

    public void trimTrailingZeros(int remainder) {
        if (remainder != 0) {
            appendEightDigits(remainder);
        }
        // Steps back over '0' bytes. If that exposes the '.', one zero is kept, so 12.000 ends as
        // 12.0.
        while (buffer[position] == 48) {
            --position;
        }
        if (buffer[position] == 46) {
            ++position;
        }
    }

    public int readByte() {
        int val;
        // Returns the byte as 0..255 and advances; past the end it returns -1 and position stays
        // put.
        if (position < buffer.length) {
            val = buffer[position++] & 0xFF;
        } else {
            val = -1;
        }
        return val;
    }

    public void formatDigits(long mantissa, int exponent) {
        int digitEstimate = (int) (((64 - Long.numberOfLeadingZeros(mantissa)) * 661971961083L) >> 41);
        long[] thresholds = Pow10Tables.pow10Thresholds;
        if (mantissa >= thresholds[digitEstimate]) {
            digitEstimate += 1;
        }
        mantissa *= thresholds[17 - digitEstimate];
        int exp = exponent + digitEstimate;

        long highPart = Pow10Tables.multiplyHigh(mantissa, 193428131138340668L) >>> 20;
        // lowPart is what remains after removing highPart hundred-millions, and trimTrailingZeros
        // prints it only when it is nonzero.
        long lowPart = mantissa - highPart * 100000000L;
        long d0 = highPart * 1441151881L >>> 57;
        long low = highPart - d0 * 100000000;

        // exp in 1..7 prints plain notation with exp digits before the point: d0, then exp - 1
        // more digits, the point, and the rest of the eight from low. So exp 3 gives 123.456000,
        // which is trimmed to 123.456.
        if (exp > 0 && exp <= 7) {
            d0 = (int) d0;
            appendDigit((int) d0);
            long scaled = ((long) ((int) low + 1)) << 28;
            int digits = (int) (Pow10Tables.multiplyHigh(scaled, 193428131138340668L) >>> 20) - 1;
            for (int i = 1; i < exp; i++) {
                int shifted = digits * 10;
                appendDigit(shifted >>> 28);
                digits = shifted & 0xFFFFFFF;
            }
            appendByte(46);
            for (int i = exp; i <= 8; i++) {
                int shifted = digits * 10;
                appendDigit(shifted >>> 28);
                digits = shifted & 0xFFFFFFF;
            }
            trimTrailingZeros((int) lowPart);
        } else if (-3 < exp && exp <= 0) {
            appendDigit(0);
            appendByte(46);
            for (int i = exp; i < 0; i++) {
                appendDigit(0);
            }
            appendDigit((int) d0);
            appendEightDigits((int) low);
            trimTrailingZeros((int) lowPart);
        } else {
            d0 = (int) d0;
            appendDigit((int) d0);
            appendByte(46);
            appendEightDigits((int) low);
            trimTrailingZeros((int) lowPart);
            // In E notation the exponent is exp - 1, because exp counts the digits before the
            // point; exp -5 prints E-6.
            int absExp = exp - 1;
            appendByte(69);
            if (absExp < 0) {
                appendByte(45);
                absExp = -absExp;
            }
            if (absExp < 10) {
                appendDigit(absExp);
            } else {
                if (absExp >= 100) {
                    // Digits are split off by multiply and shift. For 308: 308 * 1311 = 403788,
                    // and >>> 17 gives 3; the remaining 8 * 103 >>> 10 = 0 gives 0 and then 8,
                    // printing 308. For 25 the digits are 2 and 5.
                    int hundreds = (absExp * 1311) >>> 17;
                    appendDigit(hundreds);
                    absExp -= hundreds * 100;
                }
                int tens = (absExp * 103) >>> 10;
                appendDigit(tens);
                appendDigit(absExp - tens * 10);
            }
        }
    }

    public void shortestRepr(final int exponent, final int expOffset, final long ieeeBits) {
        int decExp;
        int shift;
        int isEvenM;
        long cacheLow, cacheHigh;
        long kb, kbHigh, kbLow, q, q10, qHigh, qLow;
        long boundaryBias;

        // isEvenM is 1 for an odd significand. Adding it turns the <= tests below into strict
        // ones, so odd values exclude the bound itself and even values include it.
        isEvenM = (int) ieeeBits & 1;

        // Bounds are in quarter units: the value is 4m, the upper bound 4m + 2, and the lower
        // bound 4m - 2, or 4m - 1 in the asymmetric case.
        var mTwoE = ieeeBits << 2;
        var upperBound = mTwoE + 2;
        // The lower neighbour is closer when the significand is exactly 2^52 (except at the smallest exponent)
        boolean asymmetric = (ieeeBits == 4503599627370496L) & (exponent != -1074);
        boundaryBias = asymmetric ? 1 : 2;
        var lowerBound = mTwoE - boundaryBias;
        long k = asymmetric ? 661971961083L * exponent + -274743187321L : 661971961083L * exponent;
        decExp = ((int) (k >> 41));
        int expEstimate = (int) ((-decExp * 913124641741L) >> 38);

        shift = exponent + expEstimate + 2;

        long[] scaleTable = Pow10Tables.pow10Pairs;
        // Each pow10Pairs entry is two longs, so decExp picks index 2 * (decExp + 324) and the one
        // after it; decExp must stay at or above -324.
        cacheLow = scaleTable[(decExp + 324) << 1];
        cacheHigh = scaleTable[((decExp + 324) << 1) | 1];

        kb = halfwayFlag(cacheLow, cacheHigh, mTwoE << shift);
        kbLow = halfwayFlag(cacheLow, cacheHigh, lowerBound << shift);
        kbHigh = halfwayFlag(cacheLow, cacheHigh, upperBound << shift);
        q = kb >> 2;

        // For q of 100 or more, first try the multiple of ten q10 and the next one, q10 + 10. If
        // exactly one lies within the bounds, it is printed directly.
        if (q >= 100) {
            q10 = 10 * Pow10Tables.multiplyHigh(q, 1844674407370955168L);
            qHigh = q10 + 10;
            long q10Descaled = q10 << 2;
            boolean q10EvenM = kbLow + isEvenM <= q10Descaled;
            if (q10EvenM != ((qHigh << 2) + isEvenM <= kbHigh)) {
                formatDigits((q10EvenM ? q10 : qHigh), decExp);
                return;
            }
        }
        qLow = q + 1;
        long qLowDescaled = q << 2;
        boolean qLowEvenM = kbLow + isEvenM <= qLowDescaled;
        // Otherwise use q or q + 1 when exactly one of them fits.
        if (qLowEvenM != ((qLow << 2) + isEvenM <= kbHigh)) {
            formatDigits((qLowEvenM ? q : qLow), decExp + expOffset);
        } else {
            // If both or neither fit, balance compares kb with 4q + 2. It takes q + 1 when kb is
            // above that, or on a tie when q is odd; for example, q 5 and kb 22 give balance 0 and
            // choose 6.
            long balance = kb - ((q + qLow) << 1);
            formatDigits((balance > 0 || (balance == 0 && ((q & 1) != 0)) ? qLow : q), decExp + expOffset);
        }
    }

    // Writes at the current position and then advances, growing the buffer if needed
    public void writeByte(int value) {
        ensureCapacity(1);
        buffer[position++] = (byte) value;
    }
}
