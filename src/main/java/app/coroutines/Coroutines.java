package app.coroutines;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

/** Hand-on: app.coroutines.Coroutines names kotlinx.coroutines.BuildersKt: launch and launch$default are launch
 * with its default-argument mask (as h7.w_2.q), runBlocking is runBlocking on the empty context (as h7.w_2.u). */
public final class Coroutines {
    private Coroutines() {
    }

    public static Job launch(CoroutineScope scope, CoroutineContext context, CoroutineStart start, Function2 block, int mask) {
        return h7.w_2.q(scope, context, start, block, mask);
    }

    public static Job launch$default(CoroutineScope scope, CoroutineContext context, CoroutineStart start, Function2 block, int mask) {
        return h7.w_2.q(scope, context, start, block, mask);
    }

    public static Object runBlocking(Function2 block) {
        return h7.w_2.u(block);
    }
}
