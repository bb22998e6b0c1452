package app.theme;

import app.elvilio.GeoCtrl;
import kotlin.coroutines.Continuation;

/**
 * Merged class. The app's own member here routes a call on a GeoCtrl by its method code, as its proxy
 * sends them (1 execute, 2 getStatus).
 */
public final class ThemeAttributes {
    private ThemeAttributes() {}

    public static Object dispatch(GeoCtrl target, int code, Object[] args, Continuation call) {
        switch (code) {
            case 1:
                return target.execute(((Number) args[0]).intValue(), call);
            case 2:
                return target.getStatus(call);
            default:
                throw new IllegalArgumentException("Unknown method");
        }
    }
}
