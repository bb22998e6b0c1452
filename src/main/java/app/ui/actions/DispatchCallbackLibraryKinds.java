package app.ui.actions;

import android.os.Handler;

import app.auth.TaskRunner;
import app.tasks.DispatchRunnable;
import app.telemetry.TelemetryInitializer;
import app.transport.ButtonGroupBinding;
import j7.ActionContainer;
import j7.SuspendingAction;
import Z.ActiveMonitor;
import Z.ClosedState;

import kotlin.coroutines.Continuation;

/**
 * Library code that R8 merged into DispatchCallback, moved out of it as it stood: kind 10 is a flow
 * collector handing each value to a wrapped suspending action, kind 11 DataStore's keep-active monitor,
 * and the default OpenTelemetry-Android's delayed watch (posted at once on false, 5000 ms later on true).
 * No app code makes a DispatchCallback of these kinds (the app's are 0 to 9), and they name library
 * classes under scrambled packages, so this stays out of the build (build/not-compiling.txt).
 */
final class DispatchCallbackLibraryKinds {
    public final int kind;
    public final Object target;

    DispatchCallbackLibraryKinds(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public final Object emit(Object obj, Continuation continuation) {
        Object coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        Object dispatchCallback = kotlin.Unit.INSTANCE;
        Object obj2 = this.target;
        switch (this.kind) {
            case 10:
                // The value is handed to the wrapped action, and the suspended marker is passed
                // through.
                Object execute = ((SuspendingAction) ((ActionContainer) obj2)).action.execute(continuation, obj);
                if (execute != coroutineSingletons) {
                    return dispatchCallback;
                }
                return execute;
            case 11:
                // A closed monitor is left alone. Otherwise every emission marks it active.
                if (!(((ActiveMonitor) obj2).state.currentState() instanceof ClosedState)) {
                    Object active = ActiveMonitor.setActive((ActiveMonitor) obj2, true, continuation);
                    if (active == coroutineSingletons) {
                        return active;
                    }
                }
                return dispatchCallback;
            default:
                // false posts the task to the handler at once; true schedules the stored runnable
                // 5000 ms later.
                if (!((Boolean) obj).booleanValue()) {
                    ButtonGroupBinding buttonGroupBinding = ((TelemetryInitializer) obj2).service;
                    ((Handler) buttonGroupBinding.handler).post(new TaskRunner(24, buttonGroupBinding));
                    return dispatchCallback;
                }
                ButtonGroupBinding buttonGroupBinding2 = ((TelemetryInitializer) obj2).service;
                ((Handler) buttonGroupBinding2.handler).postDelayed((DispatchRunnable) buttonGroupBinding2.runnable, 5000L);
                return dispatchCallback;
        }
    }
}
