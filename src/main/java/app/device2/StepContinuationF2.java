/*
 * Carries suspension state for one SettingsMapper.emit call; each resumption records the result
 * and hands this object back to emit.
 */
package app.device2;

import app.ui.actions.SettingsMapper;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StepContinuationF2 extends G5.c_2 {
    public Object result;
    public int label;
    public final SettingsMapper this$0;

    public StepContinuationF2(SettingsMapper settingsMapper, Continuation continuation) {
        super(continuation);
        this.this$0 = settingsMapper;
    }

    @Override
    public final Object p(Object result) {
        this.result = result;
        // Flag the call as a resumption of this continuation.
        this.label |= Integer.MIN_VALUE;
        // Passes null and this object into emit and returns whatever emit returns unchanged.
        return this.this$0.emit(null, this);
    }
}
