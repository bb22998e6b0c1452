package async;

import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.Job;

/**
 * Starts the camera server's fire-and-forget sends (a packet to the device, the stop of its frame buffers) on the
 * app-wide scope: they belong to no screen and may outlive the call that starts them.
 */
public final class Coroutines {
    private Coroutines() {
    }

    public static Job launch(Function2 block) {
        return kotlinx.coroutines.BuildersKt.launch(kotlinx.coroutines.GlobalScope.INSTANCE,
                kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, block);
    }
}
