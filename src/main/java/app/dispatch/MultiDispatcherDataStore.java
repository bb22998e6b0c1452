package app.dispatch;

import Z.U_2;
import Z.c0_2;

import k7.b0_2;

/**
 * androidx.datastore's state holder that R8 merged into MultiDispatcher, moved out of it as it stood: the
 * current state read from the flow and its compare-and-set update (UnInitialized and Final states are
 * replaced, Data only by a newer version, ReadException kept). No app code reaches it and it names scrambled
 * DataStore classes, so it stays out of the build (build/not-compiling.txt).
 */
public class MultiDispatcherDataStore {
    // selects which behaviour this instance provides
    public final int kind;
    public Object value;

    public MultiDispatcherDataStore(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }

    public c0_2 getState() {
        return (c0_2) ((b0_2) value).getValue();
    }

    // Retries until the flow accepts the new state; some current states are kept instead
    public void setState(c0_2 newState) {
        P5.i_2.e(newState, "newState");
        b0_2 stateFlow;
        Object expected;
        c0_2 current;
        do {
            stateFlow = (b0_2) this.value;
            Object observed;
            expected = observed = stateFlow.getValue();
            current = (c0_2) observed;
            // States of type U_2 and the Z.e0_2.b value are always replaced by newState.
            if (!(current instanceof U_2) && !P5.i_2.a(current, Z.e0_2.b)) {
                if (!(current instanceof Z.c_2)) {
                    if (!(current instanceof Z.S_2)) {
                        // Any state type not handled here is rejected with an exception.
                        throw new C6.K_2();
                    }
                    // A Z.S_2 state is kept: continue jumps to the loop condition, which writes
                    // back the observed value.
                    continue;
                }
                int currentVersion = current.a;
                // A Z.c_2 state is replaced only by a strictly higher version; an equal or lower
                // one leaves it in place.
                if (newState.a <= currentVersion) {
                    continue;
                }
            }
            current = newState;
        } while (!stateFlow.g(expected, current));
    }
}
