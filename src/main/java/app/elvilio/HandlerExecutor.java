/*
 * Adapts an Android Handler to the Executor interface, so each submitted task is posted to the
 * handler's looper thread.
 */
package app.elvilio;

import android.os.Handler;

import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

public final class HandlerExecutor implements Executor {
    public final Handler handler;

    public HandlerExecutor(Handler handler) {
        P5.i_2.e(handler, "handler");
        this.handler = handler;
    }

    @Override
    public final void execute(Runnable command) {
        P5.i_2.e(command, "command");
        // Handler.post returns false when the looper is quitting, which is reported as a rejection
        // as the Executor contract expects.
        if(!this.handler.post(command)) {
            throw new RejectedExecutionException(this.handler + " is shutting down");
        }
    }
}
