/*
 * Abstract base for a grayscale image source. Subclasses supply single rows and the full matrix,
 * and the base renders mode-1 sources as text in toString. The three-argument boolean constructor
 * fixes mode 0 and packs two flags into height, so height counts rows only in the other modes.
 */
package app.elvilio;

import app.imaging.BitMatrix;

public abstract class LuminanceSource {
    public final int mode;
    public final int width;
    public final int height;

    public LuminanceSource(int width, int height, int mode) {
        this.mode = mode;
        this.width = width;
        this.height = height;
    }

    // In this mode the height field holds two flag bits.
    public LuminanceSource(int width, boolean z, boolean z2) {
        this.mode = 0;
        this.width = width;
        this.height = (z ? 1 : 0) | (z2 ? 2 : 0);
    }

    public abstract byte[] getRow(int y, byte[] row);

    public abstract byte[] getMatrix();

    public boolean isCropSupported() {
        return false;
    }

    public LuminanceSource rotateBy90() {
        throw new UnsupportedOperationException("This luminance source does not support rotation by 90 degrees.");
    }

    public String toString() {
        switch (this.mode) {
            case 1: {
                int n = this.width;
                int n2 = this.height;
                byte[] byArray2 = new byte[n];
                // Capacity is one char per pixel plus a newline per row; for example, a 4x3 source
                // needs 15.
                StringBuilder stringBuilder = new StringBuilder(n2 * (n + 1));
                for (int i = 0; i < n2; ++i) {
                    // The returned array is reused as the buffer for the next row.
                    byArray2 = this.getRow(i, byArray2);
                    for (int j = 0; j < n; ++j) {
                        int luminance = byArray2[j] & 0xFF;
                        // Four bands by unsigned luminance: below 64 prints '#', below 128 '+',
                        // below 192 '.', and anything else a space. For example, byte -56 is 200
                        // and prints a space.
                        char c = luminance < 64 ? (char)'#' : (luminance < 128 ? (char)'+' : (luminance < 192 ? (char)'.' : ' '));
                        stringBuilder.append(c);
                    }
                    stringBuilder.append('\n');
                }
                return stringBuilder.toString();
            }
            default: {
                break;
            }
        }
        return super.toString();
    }

    public static BitMatrix createDefaultBinaryBitmap() {
        return new BitMatrix(0, 1, 2);
    }

    public static BitMatrix createBinaryBitmapMatrix(LuminanceSource luminanceSource) {
        // BitMatrix gets width plus height as its first argument; for example, 10 and 2 give 12.
        int width = luminanceSource.width + luminanceSource.height;
        return new BitMatrix(width, 1, 2);
    }
}
