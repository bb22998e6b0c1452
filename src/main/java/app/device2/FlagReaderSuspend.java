/*
 * Coroutine body that hands back the boolean it was started with. invoke casts its first argument
 * to Boolean and takes a fresh instance from create holding that value, then invokeSuspend returns
 * it without suspending.
 */
package app.device2;

import kotlin.coroutines.Continuation;
import G5.SuspendLambda;
import O5.Function2;
import kotlin.ResultKt;
import kotlin.Unit;

/**
 * 返回调用时传入的布尔值
 */
public final class FlagReaderSuspend extends SuspendLambda implements Function2 {

    // 标志值
    public boolean flagValue;

    public FlagReaderSuspend(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Object invoke(Object receiver, Object arg) {
        Boolean value = (Boolean) receiver;
        value.booleanValue();
        Continuation next = (Continuation) arg;
        FlagReaderSuspend reader = (FlagReaderSuspend) create(value, next);
        return reader.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation m(Continuation continuation, Object value) {
        // Builds the instance that actually runs. The cast unboxes value, so a null argument fails
        // here with a NullPointerException.
        FlagReaderSuspend reader = new FlagReaderSuspend(2, continuation);
        reader.flagValue = (Boolean) value;
        return reader;
    }

    // 执行标志读取
    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        return flagValue;
    }
}
