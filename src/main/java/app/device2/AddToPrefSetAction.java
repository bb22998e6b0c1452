package app.device2;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Adds value to the set stored under AppConstants.boundedDevicesKey, writing only when the set
 * actually changes.
 */
public final class AddToPrefSetAction extends G5.j implements O5.c_2 {
    public Object preferences;

    public final String value;

    public AddToPrefSetAction(String str, E5.d_2 continuation) {
        super(2, continuation);
        this.value = str;
    }

    @Override
    public final Object j(Object receiver, Object continuation) {
        AddToPrefSetAction addToPrefSetAction = (AddToPrefSetAction) m((E5.d_2) continuation, (d0.b_2) receiver);
        z5.F_2 unit = z5.F_2.a;
        addToPrefSetAction.p(unit);
        return unit;
    }

    @Override
    public final E5.d_2 m(E5.d_2 continuation, Object receiver) {
        AddToPrefSetAction addToPrefSetAction = new AddToPrefSetAction(value, continuation);
        addToPrefSetAction.preferences = receiver;
        return addToPrefSetAction;
    }

    @Override
    public final Object p(Object result) {
        z5.a.e(result);
        d0.b_2 preferences = (d0.b_2) this.preferences;
        AppConstants.Companion.getClass();
        d0.f_2 key = AppConstants.boundedDevicesKey;
        Set set = (Set) preferences.c(key);
        // When nothing is stored yet, this starts an empty LinkedHashSet, so the first write holds
        // just value.
        Set mutableSet = set != null ? A5.q_2.f1(set) : new LinkedHashSet<>();
        String str = value;
        // A duplicate causes no write. With {"a"} stored, adding "b" writes {"a","b"}, while
        // adding "a" writes nothing.
        if (!mutableSet.contains(str)) {
            mutableSet.add(str);
            preferences.e(key, mutableSet);
        }
        return z5.F_2.a;
    }
}
