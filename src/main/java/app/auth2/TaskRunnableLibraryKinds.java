package app.auth2;

import S1.ListenerHolder;
import u0.EventSink;

import java.io.Serializable;

/**
 * Left out of the build: library code the shrinker merged into TaskRunnable, kept here as it stood
 * in the first commit. Kind 2 hands a payload to a listener holder's event sink (obfuscated
 * library classes S1/u0); no app code builds a TaskRunnable of that kind.
 */
final class TaskRunnableLibraryKinds {
    public final Object target;
    public final Object payload;
    public final int index;
    public final int kind;

    public final void run() {
        switch (this.kind) {
            default:
                ((EventSink) ((ListenerHolder) this.target).sink).dispatch(this.index, (Serializable) this.payload);
                break;
        }
    }

    /**
     * Builds a kind 2 task, which runs the default branch of run.
     */
    public TaskRunnableLibraryKinds(ListenerHolder listenerHolder, int index, Serializable payload) {
        this.kind = 2;
        this.target = listenerHolder;
        this.index = index;
        this.payload = payload;
    }
}
