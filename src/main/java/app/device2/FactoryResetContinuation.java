/*
 * Carries one suspended call to SettingsMapper.emit, storing the result it is resumed with before
 * re-entering emit.
 */
package app.device2;

import app.ui.actions.SettingsMapper;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FactoryResetContinuation extends G5.c_2 {
    public Object value;
    public int state;
    public final SettingsMapper owner;

    public FactoryResetContinuation(SettingsMapper settingsMapper, Continuation cVar) {
        super(cVar);
        this.owner = settingsMapper;
    }

    @Override
    public final Object p(Object obj) {
        this.value = obj;
        this.state |= Integer.MIN_VALUE;
        // Every resumption passes null here instead of the value given in the first call.
        return this.owner.emit(null, this);
    }
}
