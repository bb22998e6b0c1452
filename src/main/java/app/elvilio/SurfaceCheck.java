/*
 * Suspend lambda that takes a Surface and answers whether it is non-null. invoke builds a fresh
 * instance the same way create does, stores the argument in surface, and runs invokeSuspend at
 * once, which returns a Boolean without suspending. Variant 0 and every other variant behave the
 * same way; the variant only decides which value the new instance carries.
 */
package app.elvilio;

import android.view.Surface;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class SurfaceCheck extends SuspendLambda implements Function2<java.lang.Object, java.lang.Object, java.lang.Object> {
    public Object surface;
    public final int variant;

    public SurfaceCheck(int i, Continuation continuation, int variant) {
        super(i, continuation);
        this.variant = variant;
    }

    public final Object invoke(Object obj, Object obj2) {
        // A new instance per call keeps one call's surface apart from another's.
        switch (this.variant) {
            default: {
                Surface surface = (Surface) obj;
                Continuation<? super Boolean> continuation = (Continuation<? super Boolean>) obj2;
                SurfaceCheck check = new SurfaceCheck(2, continuation, 1);
                check.surface = surface;
                return check.invokeSuspend((Object) Unit.INSTANCE);

            }
            case 0:
                Surface surface = (Surface) obj;
                Continuation<? super Boolean> continuation = (Continuation<? super Boolean>) obj2;
                SurfaceCheck check = new SurfaceCheck(2, continuation, 0);
                check.surface = surface;
                return check.invokeSuspend((Object) Unit.INSTANCE);
        }
    }

    public final Continuation create(Object obj, Continuation continuation) {
        switch (this.variant) {
            default: {
                SurfaceCheck check = new SurfaceCheck(2, continuation, 1);
                check.surface = obj;
                return (Continuation)check;

            }
            case 0:
                SurfaceCheck check = new SurfaceCheck(2, continuation, 0);
                check.surface = obj;
                return (Continuation)check;
        }
    }

    public final Object invokeSuspend(Object obj) {
        switch (this.variant) {
            default: {
                // throwOnFailure rethrows if the resumed value is a failed Result; the Unit passed
                // from invoke goes through.
                ResultKt.throwOnFailure(obj);
                // True for any non-null surface; for example, invoking with a null surface yields
                // false.
                return surface != null;
            }
            case 0:
                ResultKt.throwOnFailure(obj);
                return surface != null;
        }
    }
}
