/*
 * Registers or unregisters a listener over a bound connection and completes a TaskCompleter with
 * the outcome. Kind 0, built from a RequestHolder, passes the client info and task to the listener
 * holder's handler, then files the holder in bindingFragment.requests under its record's key. Kind
 * 1, built from a RequestKey, removes that entry, calls the unregister notifier and clears the
 * record, or completes the task with false when no entry exists. canRun lets kind 1 proceed only
 * while its key is present; execute runs the operation and routes remote and runtime failures into
 * the task.
 */
package app.ipc.ops;

import app.api.ClientInfo;
import app.api.StatusResult;
import app.calls.AttributeMap;
import app.common.Feature;
import app.notify.Notifier;
import app.tasks.CompletionState;
import app.tasks.TaskCompleter;
import app.transport.Connection;
import app.wire.ListenerHolder;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

public final class ApiOperation extends ApiOperationBase {
    public final TaskCompleter callback;
    // 0 registers a listener, 1 unregisters it.
    public int kind;
    public Object request;

    @Override
    public final boolean canRun(BindingFragment bindingFragment) {
        switch (this.kind) {
            case 0:
                return true;
            default:
                // Any nonzero kind is treated as an unregister, which runs only while its key is
                // still mapped.
                return bindingFragment.requests.get((RequestKey) this.request) != null;
        }
    }

    @Override
    public final Feature[] getFeatures(BindingFragment bindingFragment) {
        // No required features are reported.
        return null;
    }

    @Override
    public final void onFailure(Status status) {
        // The failure Status is wrapped in a StatusResult and set as the task's exception.
        this.callback.setException(new StatusResult(status));
    }

    @Override
    public final void onException(RuntimeException runtimeException) {
        this.callback.setException(runtimeException);
    }

    @Override
    public final void execute(BindingFragment bindingFragment) throws DeadObjectException {
        // DeadObjectException is a RemoteException, so its catch must come first; it is the only
        // one rethrown after the task is failed, letting the caller see the dead binder too.
        try {
            run(bindingFragment);
        } catch (DeadObjectException e) {
            onFailure(toStatus(e));
            throw e;
        } catch (RemoteException e2) {
            onFailure(toStatus(e2));
        } catch (RuntimeException e3) {
            this.callback.setException(e3);
        }
    }

    @Override
    public final void onProgress(Connection connection, boolean flag) {
        // Nothing to do for these operations.
    }

    private final void handleStopped(Connection connection, boolean flag) {
    }

    private final void handleStarted(Connection connection, boolean flag) {
    }

    public final void run(BindingFragment bindingFragment) {
        switch (this.kind) {
            case 0:
                RequestHolder requestHolder2 = (RequestHolder) this.request;
                ListenerHolder listenerHolder = (ListenerHolder) requestHolder2.connection.listenerHolder;
                ClientInfo clientInfo = bindingFragment.clientInfo;
                TaskCompleter taskCompleter = this.callback;
                AttributeMap attributeMap = (AttributeMap) listenerHolder.handler;
                attributeMap.accept(clientInfo, taskCompleter);
                // The key is read after the handler has run; a null key leaves nothing in
                // requests, so a later unregister for it finds no entry.
                Object key = ((ListenerRecord) requestHolder2.connection.listenerRecord).key;
                if (key != null) {
                    bindingFragment.requests.put((RequestKey) key, requestHolder2);
                    return;
                }
                return;
            default:
                // Removing rather than reading means a second unregister for the same key takes
                // the false path below.
                RequestHolder requestHolder = (RequestHolder) bindingFragment.requests.remove((RequestKey) this.request);
                if (requestHolder != null) {
                    Notifier notifier = (Notifier) ((ListenerHolder) requestHolder.unregisterCall.listenerHolder).notifier;
                    ClientInfo clientInfo2 = bindingFragment.clientInfo;
                    TaskCompleter taskCompleter2 = this.callback;
                    notifier.accept(clientInfo2, taskCompleter2);
                    ListenerRecord listenerRecord = (ListenerRecord) requestHolder.connection.listenerRecord;
                    // Clearing value and key detaches the record so it no longer points at the
                    // listener.
                    listenerRecord.value = null;
                    listenerRecord.key = null;
                    return;
                }
                Boolean result = Boolean.valueOf(false);
                // Completes the task with the result unless it is already complete.
                CompletionState state = this.callback.task;
                synchronized (state.lock) {
                    // If another path already completed the task, this result is dropped and
                    // listeners are not notified again.
                    if (state.complete) {
                        return;
                    }
                    state.complete = true;
                    state.result = result;
                }
                // Listeners are flushed outside the lock, once the result is stored.
                state.listeners.flush(state);
                return;
        }
    }

    public ApiOperation(int i, TaskCompleter taskCompleter) {
        super(i);
        this.callback = taskCompleter;
    }

    public ApiOperation(RequestHolder requestHolder, TaskCompleter taskCompleter) {
        // The base class gets 3 for a register operation; the unregister constructor passes 4.
        super(3);
        this.kind = 0;
        this.callback = taskCompleter;
        this.request = requestHolder;
    }

    public ApiOperation(RequestKey requestKey, TaskCompleter taskCompleter) {
        super(4);
        this.kind = 1;
        this.callback = taskCompleter;
        this.request = requestKey;
    }
}
