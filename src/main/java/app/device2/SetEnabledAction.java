package app.device2;

import kotlin.Unit;

/**
 * Applies the captured flag under DeviceConfig.camera; the flag is fixed at construction and
 * copied into every instance m creates.
 */
public final class SetEnabledAction extends G5.j implements O5.c_2 {
    public Object value;
    public final boolean enabled;

    public SetEnabledAction(boolean z, E5.d_2 cVar) {
        super(2, cVar);
        this.enabled = z;
    }

    @Override
    public final Object j(Object obj, Object obj2) {
        d0.b_2 preferences = (d0.b_2) obj;
        // p runs on the fresh copy, so the value field of this instance is left unset.
        SetEnabledAction setEnabledAction = (SetEnabledAction) m((E5.d_2) obj2, preferences);
        Unit unit = Unit.INSTANCE;
        setEnabledAction.p(unit);
        return unit;
    }

    @Override
    public final E5.d_2 m(E5.d_2 cVar, Object obj) {
        SetEnabledAction setEnabledAction = new SetEnabledAction(this.enabled, cVar);
        setEnabledAction.value = obj;
        return setEnabledAction;
    }

    @Override
    public final Object p(Object obj) {
        z5.a.e(obj);
        d0.b_2 preferences = (d0.b_2) this.value;
        preferences.d(DeviceConfig.camera, this.enabled);
        return Unit.INSTANCE;
    }
}
