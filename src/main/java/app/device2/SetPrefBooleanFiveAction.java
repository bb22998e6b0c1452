package app.device2;

/**
 * Writes the captured enabled flag under DeviceConfig.openclawSupported. j runs the body straight
 * away on a fresh instance.
 */
public final class SetPrefBooleanFiveAction extends G5.j implements O5.c_2 {
    public final boolean enabled;

    public Object preferences;

    public SetPrefBooleanFiveAction(boolean enabled, E5.d_2 continuation) {
        super(2, continuation);
        this.enabled = enabled;
    }

    @Override
    public final Object j(Object receiver, Object continuation) {
        // m builds the instance that actually runs. Any receiver that is not a d0.b_2 makes the
        // cast throw ClassCastException.
        SetPrefBooleanFiveAction setPrefBooleanFiveAction = (SetPrefBooleanFiveAction) m((E5.d_2) continuation, (d0.b_2) receiver);
        z5.F_2 unit = z5.F_2.a;
        setPrefBooleanFiveAction.p(unit);
        return unit;
    }

    @Override
    public final E5.d_2 m(E5.d_2 continuation, Object receiver) {
        SetPrefBooleanFiveAction setPrefBooleanFiveAction = new SetPrefBooleanFiveAction(enabled, continuation);
        setPrefBooleanFiveAction.preferences = receiver;
        return setPrefBooleanFiveAction;
    }

    @Override
    public final Object p(Object result) {
        z5.a.e(result);
        d0.b_2 preferences = (d0.b_2) this.preferences;
        DeviceConfig.Companion companion = DeviceConfig.Companion;
        companion.getClass();
        // Autoboxing goes through Boolean.valueOf, so the value written is Boolean.TRUE or
        // Boolean.FALSE.
        Boolean bool = enabled;
        preferences.d(DeviceConfig.openclawSupported, bool);
        return z5.F_2.a;
    }
}
