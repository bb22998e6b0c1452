package app.elvilio;


public final class StartVibration extends VibrationRequest {
    public final long timeoutMs;
    public final int vibrationId;

    /**
     * The timeout comes first here, while equals and toString put the id first.
     */
    public StartVibration(long j, int i) {
        this.vibrationId = i;
        this.timeoutMs = j;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof StartVibration)) {
            return false;
        }
        StartVibration startVibration = (StartVibration) obj;
        return this.vibrationId == startVibration.vibrationId && this.timeoutMs == startVibration.timeoutMs;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Hashes both fields that equals compares, so equal instances hash alike.
        return Long.hashCode(this.timeoutMs) + (Integer.hashCode(this.vibrationId) * 31);
    }

    @Override // java.lang.Object
    public final String toString() {
        return new StringBuilder("StartVibration(id=").append(this.vibrationId).append(", timeout=").append(this.timeoutMs).append(')').toString();
    }
}
