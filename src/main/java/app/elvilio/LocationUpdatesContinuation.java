/*
 * Resume frame for GnssManager.startLocationUpdates: L$0 holds a GnssManager across suspension. p
 * stores the resumed value, sets label's sign bit and calls the static startLocationUpdates again
 * with the receiver and this frame.
 */
package app.elvilio;

public final class LocationUpdatesContinuation extends G5.c_2 {
    public GnssManager L$0;
    public Object result;
    public int label;
    public final GnssManager receiver;

    public LocationUpdatesContinuation(GnssManager gnssManager, G5.c_2 completion) {
        super(completion);
        this.receiver = gnssManager;
    }

    @Override
    public final Object p(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return GnssManager.startLocationUpdates(this.receiver, this);
    }
}
