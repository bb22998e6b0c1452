package app.feedback;

import serial.ValueSerializer;

public final class StsCredentialCompanion {
    public final ValueSerializer serializer() {
        // Returns the one shared serializer; no new instance is made per call.
        return StsCredentialSerializer.INSTANCE;
    }
}
