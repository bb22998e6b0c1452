package app.device2;

import kotlin.Unit;

public final class RemoveKeyAction extends G5.j implements O5.c_2 {
    public Object value;

    @Override
    public final Object j(Object obj, Object obj2) {
        d0.b_2 preferences = (d0.b_2) obj;
        RemoveKeyAction removeKeyAction = (RemoveKeyAction) m((E5.d_2) obj2, preferences);
        Unit unit = Unit.INSTANCE;
        removeKeyAction.p(unit);
        return unit;
    }

    @Override
    public final E5.d_2 m(E5.d_2 cVar, Object obj) {
        // Arity 2 is written out here, matching the super(2, ...) calls the other actions make.
        RemoveKeyAction removeKeyAction = new RemoveKeyAction(2, cVar);
        removeKeyAction.value = obj;
        return removeKeyAction;
    }

    @Override
    public final Object p(Object obj) {
        z5.a.e(obj);
        d0.b_2 preferences = (d0.b_2) this.value;
        d0.f_2 key = DeviceConfig.sharedFolderRoot;
        preferences.b();
        // Removes the same DeviceConfig.sharedFolderRoot key that PutUriAction passes its URI
        // string under.
        preferences.a_2.remove(key);
        return Unit.INSTANCE;
    }

    public RemoveKeyAction(int i, E5.d_2 cVar) {
        super(i, cVar);
    }
}
