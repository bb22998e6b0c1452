/*
 * Feeds a finished computation into a JobSupport. It takes its context from scope and completes
 * resultSink with either the plain value or a CompletedExceptionally.
 */
package app.elvilio;

public final class ResultContinuation6 implements kotlin.coroutines.Continuation {
    public final kotlinx.coroutines.CoroutineScope scope;
    public final kotlinx.coroutines.JobSupport resultSink;

    public ResultContinuation6(kotlinx.coroutines.CoroutineScope scope, kotlinx.coroutines.JobSupport resultSink) {
        this.scope = scope;
        this.resultSink = resultSink;
    }

    @Override
    public final kotlin.coroutines.CoroutineContext getContext() {
        return this.scope.getCoroutineContext();
    }

    @Override
    public final void resumeWith(Object obj) {
        // A success value, null included, passes through unchanged. Only a Result.Failure is
        // unwrapped, and its exception is re-wrapped with false, leaving it marked unhandled.
        Throwable failure = obj instanceof kotlin.Result.Failure ? ((kotlin.Result.Failure) obj).exception : null;
        if (failure == null) {
            this.resultSink.makeCompleting$kotlinx_coroutines_core(obj);
        } else {
            this.resultSink.makeCompleting$kotlinx_coroutines_core(new kotlinx.coroutines.CompletedExceptionally(failure, false));
        }
    }
}
