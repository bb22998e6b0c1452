package app.device2;

/**
 * Writes the captured enabled flag under DeviceConfig.microphone. j runs the body straight away on
 * a fresh instance.
 */
public final class SetPrefFlagFourAction extends G5.j implements O5.c_2 {
    public final boolean enabled;

    public Object preferences;

    public SetPrefFlagFourAction(boolean enabled, E5.d_2 continuation) {
        super(2, continuation);
        this.enabled = enabled;
    }

    @Override
    public final Object j(Object receiver, Object continuation) {
        // m builds the instance that actually runs, so this object's preferences stays unset. Any
        // receiver that is not a d0.b_2 makes the cast throw ClassCastException.
        SetPrefFlagFourAction setPrefFlagFourAction = (SetPrefFlagFourAction) m((E5.d_2) continuation, (d0.b_2) receiver);
        z5.F_2 unit = z5.F_2.a;
        setPrefFlagFourAction.p(unit);
        return unit;
    }

    @Override
    public final E5.d_2 m(E5.d_2 continuation, Object receiver) {
        SetPrefFlagFourAction setPrefFlagFourAction = new SetPrefFlagFourAction(enabled, continuation);
        setPrefFlagFourAction.preferences = receiver;
        return setPrefFlagFourAction;
    }

    @Override
    public final Object p(Object result) {
        z5.a.e(result);
        d0.b_2 preferences = (d0.b_2) this.preferences;
        DeviceConfig.Companion companion = DeviceConfig.Companion;
        // This throws NullPointerException if Companion is null. Otherwise it has no effect.
        companion.getClass();
        preferences.d(DeviceConfig.microphone, enabled);
        return z5.F_2.a;
    }
}
