/*
 * Records a failed feedback submission as a coroutine. It builds a bundle with "result" set to
 * false and the current feedback form data under "formData", then stores it with the exception as
 * an ErrorResult status on the app component. That is the same ErrorResult type that
 * DispatchCallback's feedback branch navigates with before clearing the form data. The activity
 * and exception are captured at construction and carried over to each new instance made by create.
 */
package app.ui.actions;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import G5.SuspendLambda;
import O5.Function2;
import kotlinx.coroutines.CoroutineScope;
import android.os.Bundle;

import app.device2.ErrorResult;

import com.fennetix.elvilio.client.app.ui.FeedbackActivity;


public final class FeedbackErrorCoroutine extends SuspendLambda implements Function2 {
    public final FeedbackActivity activity;
    public final Exception error;

    public FeedbackErrorCoroutine(FeedbackActivity feedbackActivity, Exception exc, Continuation continuation) {
        super(2, continuation);
        this.activity = feedbackActivity;
        this.error = exc;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope scope = (CoroutineScope) obj;
        // Builds a fresh instance for this call and runs its body synchronously, ignoring the
        // body's result and always returning Unit.
        FeedbackErrorCoroutine feedbackErrorCoroutine = (FeedbackErrorCoroutine) create((Continuation) obj2, scope);
        Unit unit = Unit.INSTANCE;
        feedbackErrorCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Continuation continuation, Object obj) {
        return new FeedbackErrorCoroutine(this.activity, this.error, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        FeedbackActivity.Companion.getClass();
        FeedbackActivity feedbackActivity = this.activity;
        // Read before the status is set, so the error carries the form data as it stands at
        // failure time.
        Bundle feedbackFormData = feedbackActivity.getAppComponent().getFeedbackFormData();
        Exception exc = this.error;
        Bundle bundle = new Bundle();
        bundle.putBoolean("result", false);
        bundle.putBundle("formData", feedbackFormData);
        feedbackActivity.getAppComponent().setStatus(new ErrorResult(bundle, exc));
        return Unit.INSTANCE;
    }
}
