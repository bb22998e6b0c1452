/*
 * Immutable value describing one stream: a cid, a camera id, frame width and height, frame rate
 * and image format. Equality compares all six fields, and hashCode folds them with multiplier 31
 * in declaration order, so equal configs hash alike.
 */
package app.elvilio;

public final class StreamConfig {
    public final int cid;
    public final String cameraId;
    public final int streamWidth;
    public final int streamHeight;
    public final int fps;
    public final int streamImageFormat;

    public StreamConfig(int cid, String cameraId, int streamWidth, int streamHeight, int fps, int streamImageFormat) {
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
        // Integer.hashCode(x) is x, so the result is ((((cid*31 + cameraId.hashCode())*31 +
        // width)*31 + height)*31 + fps)*31 + format. Example: cid 1, cameraId "0" (hash 48),
        // 640x480, fps 30 and format 1 give 92486610.
        return Integer.hashCode(this.streamImageFormat) + 31 * (Integer.hashCode(this.fps) + 31 * (Integer.hashCode(this.streamHeight) + 31 * (Integer.hashCode(this.streamWidth) + 31 * (this.cameraId.hashCode() + 31 * Integer.hashCode(this.cid)))));
    }

    @Override
    public final String toString() {
        return new StringBuilder("StreamConfig(cid=").append(this.cid).append(", cameraId=").append(this.cameraId)
                .append(", streamWidth=").append(this.streamWidth).append(", streamHeight=").append(this.streamHeight)
                .append(", fps=").append(this.fps).append(", streamImageFormat=").append(this.streamImageFormat).append(')').toString();
    }
}
