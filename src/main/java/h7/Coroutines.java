package h7;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

/** Hand-on: h7.Coroutines names kotlinx.coroutines.BuildersKt, as app.coroutines.Coroutines does: launch and
 * launch$default are launch with its default-argument mask (as h7.w_2.q). */
public final class Coroutines {
    private Coroutines() {
    }

    public static Job launch(CoroutineScope scope, CoroutineContext context, CoroutineStart start, Function2 block, int mask) {
        return w_2.q(scope, context, start, block, mask);
    }

    public static Job launch$default(CoroutineScope scope, CoroutineContext context, CoroutineStart start, Function2 block, int mask) {
        return w_2.q(scope, context, start, block, mask);
    }
}
