package app.elvilio;

/**
 * ZXing's BitMatrixParser (format and version information, data unmasking), which R8 merged into QrCodeGate,
 * moved out of it as it stood. It reaches members that are package-private in the real zxing library, so it
 * cannot compile here and stays out of the build (build/not-compiling.txt); the gate's own logic stays in
 * QrCodeGate.
 */
final class QrCodeGateBitMatrixParser {
    // Shifts one matrix bit into the accumulated value, reading transposed when mirrored.
    public int accumulateBit(int x, int y, int bits) {
        boolean mirrored = this.open;
        com.google.zxing.common.BitMatrix matrix = (com.google.zxing.common.BitMatrix)this.lock;
        // Each call shifts the value left by one. After n calls, the first bit read is the highest
        // of n bits.
        return (mirrored ? matrix.get(y, x) : matrix.get(x, y)) ? bits << 1 | 1 : bits << 1;
    }

    /**
     * The result is cached in waiters. Each copy is 15 bits: 6 + 3 + 6 reads for the first, and 7
     * + 8 reads for the second.
     */
    public com.google.zxing.qrcode.decoder.FormatInformation readFormatInfo() throws com.google.zxing.FormatException {
        com.google.zxing.qrcode.decoder.FormatInformation cached = (com.google.zxing.qrcode.decoder.FormatInformation)this.waiters;
        if(cached != null) {
            return cached;
        }
        int format2 = 0;
        int format0 = 0;
        for(int i = 0; i < 6; ++i) {
            format0 = this.accumulateBit(i, 8, format0);
        }
        int format1 = this.accumulateBit(8, 7, this.accumulateBit(8, 8, this.accumulateBit(7, 8, format0)));
        for(int i1 = 5; i1 >= 0; --i1) {
            format1 = this.accumulateBit(8, i1, format1);
        }
        int dimension = ((com.google.zxing.common.BitMatrix)this.lock).getHeight();
        int lowest = dimension - 7;
        // For example, with dimension 21 this loop reads indices 20 down to 14, which is 7 bits.
        for(int i2 = dimension - 1; i2 >= lowest; --i2) {
            format2 = this.accumulateBit(8, i2, format2);
        }
        for(int i3 = dimension - 8; i3 < dimension; ++i3) {
            format2 = this.accumulateBit(i3, 8, format2);
        }
        com.google.zxing.qrcode.decoder.FormatInformation formatInfo = com.google.zxing.qrcode.decoder.FormatInformation.decodeFormatInformation(format1, format2);
        if(formatInfo == null) {
            // If neither value decodes as is, it retries with both XORed by 0x5412.
            formatInfo = com.google.zxing.qrcode.decoder.FormatInformation.decodeFormatInformation(format1 ^ 0x5412, format2 ^ 0x5412);
        }
        // A null result is stored too. Because the cache check skips null, the next call reads the
        // bits again.
        this.waiters = formatInfo;
        if(formatInfo == null) {
            throw com.google.zxing.FormatException.getFormatInstance();
        }
        return formatInfo;
    }

    /**
     * The result is cached in condition. The provisional version is (h - 17) / 4, so h 21 gives 1.
     * Versions up to 6 come from the dimension alone, with no bits read and nothing cached.
     */
    public com.google.zxing.qrcode.decoder.Version readVersionInfo() throws com.google.zxing.FormatException {
        com.google.zxing.qrcode.decoder.Version cached = (com.google.zxing.qrcode.decoder.Version)this.condition;
        if(cached != null) {
            return cached;
        }
        int h = ((com.google.zxing.common.BitMatrix)this.lock).getHeight();
        int provisionalVersion = (h - 17) / 4;
        if(provisionalVersion <= 6) {
            return com.google.zxing.qrcode.decoder.Version.getVersionForNumber(provisionalVersion);
        }
        // From version 7 up, each copy reads 6 × 3 = 18 bits, at indices h-9 down to h-11.
        int lowest = h - 11;
        int total0 = 0;
        for(int i = 5; i >= 0; --i) {
            for(int i1 = h - 9; i1 >= lowest; --i1) {
                total0 = this.accumulateBit(i1, i, total0);
            }
        }
        com.google.zxing.qrcode.decoder.Version version0 = com.google.zxing.qrcode.decoder.Version.decodeVersionInformation(total0);
        // A decoded version is accepted only if its dimension, a * 4 + 17, equals h. Otherwise the
        // transposed copy is tried.
        if(version0 != null && version0.getVersionNumber() * 4 + 17 == h) {
            this.condition = version0;
            return version0;
        }
        int total1 = 0;
        for(int i2 = 5; i2 >= 0; --i2) {
            for(int i3 = h - 9; i3 >= lowest; --i3) {
                total1 = this.accumulateBit(i2, i3, total1);
            }
        }
        com.google.zxing.qrcode.decoder.Version version1 = com.google.zxing.qrcode.decoder.Version.decodeVersionInformation(total1);
        // If both copies fail, W1.e_2 is thrown and nothing is cached.
        if(version1 == null || version1.getVersionNumber() * 4 + 17 != h) {
            throw com.google.zxing.FormatException.getFormatInstance();
        }
        this.condition = version1;
        return version1;
    }

    /**
     * Does nothing until readFormatInfo has cached format info. Field b of that info picks the
     * mask, and matrix.flip(col, row) is called at each of the h × h positions that u2.b_2.a selects.
     */
    public void unmaskData() {
        if(((com.google.zxing.qrcode.decoder.FormatInformation)this.waiters) == null) {
            return;
        }
        int mask = w.e_2.d(8)[((com.google.zxing.qrcode.decoder.FormatInformation)this.waiters).b];
        com.google.zxing.common.BitMatrix matrix = (com.google.zxing.common.BitMatrix)this.lock;
        int row = 0;
        while(row < matrix.getHeight()) {
            for(int col = 0; col < matrix.getHeight(); ++col) {
                if(u2.b_2.a(mask, row, col)) {
                    matrix.flip(col, row);
                }
            }
            ++row;
        }
    }
}
