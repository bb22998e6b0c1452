/*
 * Mutable motion parameters: a gravity vector built from 9.8, per-axis speed limits starting at 5,
 * an offset starting at 0, and spring vectors built from 0.
 */
package app.elvilio;

public final class MotionState {

    public final ContactVector3 gravity;

    public float maxSpeedX;
    public float maxSpeedY;

    public float offset;
    public final ContactVector3 springX;
    public final ContactVector3 springY;

    public MotionState() {
        this.gravity = new ContactVector3(9.8f);
        this.maxSpeedX = 5.0f;
        this.maxSpeedY = 5.0f;
        this.springX = new ContactVector3(0.0f);
        this.springY = new ContactVector3(0.0f);
    }
}
