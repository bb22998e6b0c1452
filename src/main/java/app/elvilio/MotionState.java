package app.elvilio;

public final class MotionState {

    public final ContactVector3 gravity;

    public float maxSpeedX;
    public float maxSpeedY;

    public float offset;
    public final ContactVector3 springX;
    public final ContactVector3 springY;

    /**
     * offset is not set here and starts at 0. Both springs also start from 0.
     */
    public MotionState() {
        this.gravity = new ContactVector3(9.8f);
        this.maxSpeedX = 5.0f;
        this.maxSpeedY = 5.0f;
        this.springX = new ContactVector3(0.0f);
        this.springY = new ContactVector3(0.0f);
    }

    /** The accelerometer's vector, as the sensor-state sender names it: first of the three points sent. */
    public final ContactVector3 getPrimary() {
        return this.gravity;
    }

    /** The gyroscope's vector: the second point sent (protocol 6 and later). */
    public final ContactVector3 getSecondary() {
        return this.springX;
    }

    /** The magnetometer's vector: the third point sent (protocol 6 and later). */
    public final ContactVector3 getTertiary() {
        return this.springY;
    }
}
