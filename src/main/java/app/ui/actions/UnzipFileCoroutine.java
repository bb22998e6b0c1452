/*
 * Wraps one run of UnzipTask, for the given activity and Uri, as a Kotlin suspend lambda of two
 * arguments so it can be handed to a coroutine builder. invoke makes a fresh copy bound to the
 * caller's continuation and runs invokeSuspend on it.
 */
package app.ui.actions;

import android.net.Uri;

import com.fennetix.elvilio.client.app.ui.AppUpdateActivity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * The coroutine AppUpdateClickListener launches for the install button: it runs UnzipTask on the
 * downloaded archive.
 */
public final class UnzipFileCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AppUpdateActivity activity;
    public final Uri uri;

    public UnzipFileCoroutine(AppUpdateActivity activity, Uri uri, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
        this.uri = uri;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // The scope argument is ignored. Each call works on a new instance, so no state carries
        // over between runs.
        return ((UnzipFileCoroutine) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        return new UnzipFileCoroutine(this.activity, this.uri, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failed resume value is rethrown here, before any unzipping starts.
        ResultKt.throwOnFailure(result);
        new UnzipTask(this.activity, this.uri).run();
        return Unit.INSTANCE;
    }
}
