package app.device2;

import kotlin.Unit;

/**
 * Applies the captured flag under DeviceConfig.compatibilityMode; the flag is fixed at
 * construction and copied into each new instance.
 */
public final class SetToggleAction extends G5.j implements O5.c_2 {
    public Object value;
    public final boolean enabled;

    public SetToggleAction(boolean z, E5.d_2 cVar) {
        super(2, cVar);
        this.enabled = z;
    }

    @Override
    public final Object j(Object obj, Object obj2) {
        d0.b_2 preferences = (d0.b_2) obj;
        // Works on the copy from m rather than on this, so repeated calls share no value.
        SetToggleAction setToggleAction = (SetToggleAction) m((E5.d_2) obj2, preferences);
        Unit unit = Unit.INSTANCE;
        setToggleAction.p(unit);
        return unit;
    }

    @Override
    public final E5.d_2 m(E5.d_2 cVar, Object obj) {
        SetToggleAction setToggleAction = new SetToggleAction(this.enabled, cVar);
        setToggleAction.value = obj;
        return setToggleAction;
    }

    @Override
    public final Object p(Object obj) {
        z5.a.e(obj);
        d0.b_2 preferences = (d0.b_2) this.value;
        preferences.d(DeviceConfig.compatibilityMode, this.enabled);
        return Unit.INSTANCE;
    }
}
