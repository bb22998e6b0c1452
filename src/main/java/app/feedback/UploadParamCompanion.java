package app.feedback;

import serial.ValueSerializer;

public final class UploadParamCompanion {
    public final ValueSerializer serializer() {
        // Returns the one shared serializer; no new instance is made per call.
        return UploadParamSerializer.INSTANCE;
    }
}
