package app.elvilio;

public final class StreamConfig {
    public final int cid;
    public final String cameraId;
    public final int streamWidth;
    public final int streamHeight;
    public final int fps;
    public final int streamImageFormat;

    public StreamConfig(int cid, String cameraId, int streamWidth, int streamHeight, int fps, int streamImageFormat) {
        // Only cameraId is checked. The numeric fields take any value, with no range checks.
        P5.i_2.e(cameraId, "cameraId");
        this.cid = cid;
        this.cameraId = cameraId;
        this.streamWidth = streamWidth;
        this.streamHeight = streamHeight;
        this.fps = fps;
        this.streamImageFormat = streamImageFormat;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof StreamConfig)) {
            return false;
        }
        StreamConfig streamConfig = (StreamConfig) obj;
        if (this.cid != streamConfig.cid || !P5.i_2.a(this.cameraId, streamConfig.cameraId) || this.streamWidth != streamConfig.streamWidth || this.streamHeight != streamConfig.streamHeight || this.fps != streamConfig.fps || this.streamImageFormat != streamConfig.streamImageFormat) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Hashes the same six fields that equals compares, so equal configs hash equally. Keep
        // both in step when adding a field.
        return Integer.hashCode(this.streamImageFormat) + b.a.b(this.fps, b.a.b(this.streamHeight, b.a.b(this.streamWidth, d6.c_2.b(Integer.hashCode(this.cid) * 31, 31, this.cameraId))));
    }

    @Override
    public final String toString() {
        return B.h_2.p(new StringBuilder("StreamConfig(cid=").append(this.cid).append(", cameraId=").append(this.cameraId)
                .append(", streamWidth=").append(this.streamWidth).append(", streamHeight=").append(this.streamHeight)
                .append(", fps=").append(this.fps).append(", streamImageFormat="), this.streamImageFormat, ')');
    }
}
