// Stand-in for OpenCV's org.opencv.core.Mat (OpenCV 4 Java API), which no package registry serves with
// wechat_qrcode for a plain JVM. Only what app.qrcode calls, under the member names it calls them by:
// new Mat(rows, cols) for an 8-bit grey image, d = put(0, 0, byte[]), f = rows(), a = cols(),
// b = get(0, 0, float[]). WeChatQRCode (the stand-in beside it) builds the 32-bit float point matrices.
package org.opencv.core;

public class Mat {
    private final int rows;
    private final int cols;
    private final byte[] bytes;
    private final float[] floats;

    /** An 8-bit single-channel matrix (CV_8UC1), zero-filled, like Mat(rows, cols, CV_8UC1). */
    public Mat(int rows, int cols) {
        this.rows = rows;
        this.cols = cols;
        this.bytes = new byte[rows * cols];
        this.floats = null;
    }

    /** A 32-bit float single-channel matrix (CV_32FC1) holding the given values row by row. */
    public Mat(int rows, int cols, float[] values) {
        if (values.length != rows * cols) {
            throw new IllegalArgumentException("expected " + rows * cols + " values, got " + values.length);
        }
        this.rows = rows;
        this.cols = cols;
        this.bytes = null;
        this.floats = values.clone();
    }

    /** put(0, 0, data) on an 8-bit matrix: copies the data in from the first element; returns the count. */
    public int d(byte[] data) {
        if (bytes == null) {
            throw new UnsupportedOperationException("Mat data type (CV_32F) is not compatible with byte[]");
        }
        int n = Math.min(data.length, bytes.length);
        System.arraycopy(data, 0, bytes, 0, n);
        return n;
    }

    /** get(0, 0, data) on a float matrix: copies the elements out from the first one; returns the count. */
    public int b(float[] data) {
        if (floats == null) {
            throw new UnsupportedOperationException("Mat data type (CV_8U) is not compatible with float[]");
        }
        int n = Math.min(data.length, floats.length);
        System.arraycopy(floats, 0, data, 0, n);
        return n;
    }

    /** rows() */
    public int f() {
        return rows;
    }

    /** cols() */
    public int a() {
        return cols;
    }

    /** The 8-bit pixels, row by row (for the WeChatQRCode stand-in). */
    public byte[] pixels() {
        if (bytes == null) {
            throw new UnsupportedOperationException("not an 8-bit image");
        }
        return bytes;
    }
}
