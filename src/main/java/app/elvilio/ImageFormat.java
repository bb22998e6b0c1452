package app.elvilio;

/** Image formats, each with its byte code. */
public enum ImageFormat {
    H264((byte) 0),
    RAW((byte) 1),
    JPEG((byte) 2);
    /**
     * Codes are explicit, so reordering the constants does not change them.
     */
    public final byte code;

    ImageFormat(byte b) {
        this.code = b;
    }
}
