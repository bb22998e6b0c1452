package app.device2;

/**
 * Removes the key held in viewModel.backupFolder from preferences. The key is fetched when the
 * action runs, not when it is built.
 */
public final class RemovePrefKeyAction extends G5.j implements O5.c_2 {
    public Object preferences;

    public final UsbDeviceViewModel viewModel;

    public RemovePrefKeyAction(UsbDeviceViewModel viewModel, E5.d_2 continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
    }

    @Override
    public final Object j(Object receiver, Object continuation) {
        RemovePrefKeyAction removePrefKeyAction = (RemovePrefKeyAction) m((E5.d_2) continuation, (d0.b_2) receiver);
        z5.F_2 unit = z5.F_2.a;
        removePrefKeyAction.p(unit);
        return unit;
    }

    @Override
    public final E5.d_2 m(E5.d_2 continuation, Object receiver) {
        RemovePrefKeyAction removePrefKeyAction = new RemovePrefKeyAction(viewModel, continuation);
        removePrefKeyAction.preferences = receiver;
        return removePrefKeyAction;
    }

    @Override
    public final Object p(Object result) {
        z5.a.e(result);
        d0.b_2 preferences = (d0.b_2) this.preferences;
        // Because the key is read here, a key changed after construction is the one that gets
        // removed.
        d0.f_2 key = viewModel.backupFolder;
        // A null receiver throws NullPointerException here, before anything is removed.
        preferences.getClass();
        P5.i_2.e(key, "key");
        preferences.b();
        preferences.a_2.remove(key);
        return z5.F_2.a;
    }
}
