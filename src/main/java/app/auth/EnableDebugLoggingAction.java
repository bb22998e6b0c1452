package app.auth;

import app.device2.AppConstants;

public final class EnableDebugLoggingAction extends G5.j implements O5.c_2 {
    /**
     * Holds the preferences object given to m, not a logger.
     */
    public Object logger;

    public EnableDebugLoggingAction(int arity, E5.d_2 continuation) {
        super(arity, continuation);
    }

    @Override
    public final Object j(Object obj, Object continuation) {
        d0.b_2 preferences = (d0.b_2) obj;
        EnableDebugLoggingAction action = (EnableDebugLoggingAction) m((E5.d_2) continuation, preferences);
        z5.F_2 unit = z5.F_2.a;
        action.p(unit);
        return unit;
    }

    @Override
    public final E5.d_2 m(E5.d_2 continuation, Object obj) {
        EnableDebugLoggingAction enableDebugLoggingAction = new EnableDebugLoggingAction(2, continuation);
        enableDebugLoggingAction.logger = obj;
        return enableDebugLoggingAction;
    }

    // Stores "true" under the agreement key
    @Override
    public final Object p(Object completion) {
        z5.a.e(completion);
        d0.b_2 preferences = (d0.b_2) this.logger;
        AppConstants.Companion.getClass();
        // Stores the text "true" rather than a boolean, so readers of agreementKey have to compare
        // strings.
        preferences.d(AppConstants.agreementKey, "true");
        return z5.F_2.a;
    }
}
