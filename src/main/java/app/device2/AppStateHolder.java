package app.device2;

import android.app.Application;

public final class AppStateHolder {
    public static final AppStateHolderCompanion Companion = new AppStateHolderCompanion();
    public final n0.a scope;
    public final AudioRouteController config;
    public final k7.b0_2 selectedItem;
    public final k7.b0_2 status;

    public AppStateHolder(Application application, n0.a scope, AudioRouteController audioRouteController) {
        this.scope = scope;
        this.config = audioRouteController;
        this.selectedItem = k7.O_2.c(null);
        this.status = k7.O_2.c(A5.y_2.g);
        // Comes after every field is assigned, so the PendingAuthWaiter created here sees a fully
        // built holder.
        h7.w_2.q(scope, null, null, new PendingAuthWaiter(this, null), 3);
    }
}
