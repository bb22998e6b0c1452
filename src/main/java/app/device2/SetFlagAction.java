package app.device2;

import kotlin.Unit;

/**
 * Applies the captured flag under DeviceConfig.clipboard; m copies the flag into each new instance
 * it builds.
 */
public final class SetFlagAction extends G5.j implements O5.c_2 {
    public Object value;
    public final boolean enabled;

    public SetFlagAction(boolean z, E5.d_2 cVar) {
        super(2, cVar);
        this.enabled = z;
    }

    @Override
    public final Object j(Object obj, Object obj2) {
        d0.b_2 preferences = (d0.b_2) obj;
        // p runs on the copy from m, so this instance's value is never assigned here.
        SetFlagAction setFlagAction = (SetFlagAction) m((E5.d_2) obj2, preferences);
        Unit unit = Unit.INSTANCE;
        setFlagAction.p(unit);
        return unit;
    }

    @Override
    public final E5.d_2 m(E5.d_2 cVar, Object obj) {
        SetFlagAction setFlagAction = new SetFlagAction(this.enabled, cVar);
        setFlagAction.value = obj;
        return setFlagAction;
    }

    @Override
    public final Object p(Object obj) {
        z5.a.e(obj);
        d0.b_2 preferences = (d0.b_2) this.value;
        preferences.d(DeviceConfig.clipboard, this.enabled);
        return Unit.INSTANCE;
    }
}
