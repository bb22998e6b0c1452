package app.device2;

import kotlin.Unit;

/**
 * Carries the serial that p applies under DeviceConfig.androidSn.
 */
public final class PutStringAction extends G5.j implements O5.c_2 {
    public Object value;
    public final String name;

    public PutStringAction(String str, E5.d_2 cVar) {
        super(2, cVar);
        this.name = str;
    }

    @Override
    public final Object j(Object obj, Object obj2) {
        d0.b_2 preferences = (d0.b_2) obj;
        // Runs on a fresh copy from m, not on this, so one action can be invoked repeatedly
        // without sharing value.
        PutStringAction putStringAction = (PutStringAction) m((E5.d_2) obj2, preferences);
        Unit unit = Unit.INSTANCE;
        putStringAction.p(unit);
        return unit;
    }

    @Override
    public final E5.d_2 m(E5.d_2 cVar, Object obj) {
        PutStringAction putStringAction = new PutStringAction(this.name, cVar);
        putStringAction.value = obj;
        return putStringAction;
    }

    @Override
    public final Object p(Object obj) {
        z5.a.e(obj);
        d0.b_2 preferences = (d0.b_2) this.value;
        preferences.d(DeviceConfig.androidSn, this.name);
        return Unit.INSTANCE;
    }
}
