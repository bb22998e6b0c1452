package app.device2;

/**
 * Writes value under DeviceConfig.sku exactly as given. Nothing here checks it for null or empty.
 */
public final class SetPrefStringFourAction extends G5.j implements O5.c_2 {
    public Object preferences;

    public final String value;

    public SetPrefStringFourAction(String str, E5.d_2 continuation) {
        super(2, continuation);
        this.value = str;
    }

    @Override
    public final Object j(Object receiver, Object continuation) {
        // m builds the instance that actually runs. Any receiver that is not a d0.b_2 makes the
        // cast throw ClassCastException.
        SetPrefStringFourAction setPrefStringFourAction = (SetPrefStringFourAction) m((E5.d_2) continuation, (d0.b_2) receiver);
        z5.F_2 unit = z5.F_2.a;
        setPrefStringFourAction.p(unit);
        return unit;
    }

    @Override
    public final E5.d_2 m(E5.d_2 continuation, Object receiver) {
        SetPrefStringFourAction setPrefStringFourAction = new SetPrefStringFourAction(value, continuation);
        setPrefStringFourAction.preferences = receiver;
        return setPrefStringFourAction;
    }

    @Override
    public final Object p(Object result) {
        z5.a.e(result);
        d0.b_2 preferences = (d0.b_2) this.preferences;
        DeviceConfig.Companion.getClass();
        preferences.d(DeviceConfig.sku, value);
        return z5.F_2.a;
    }
}
