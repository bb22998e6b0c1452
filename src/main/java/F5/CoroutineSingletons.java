package F5;

/** Hand-on: F5.CoroutineSingletons names kotlin.coroutines.intrinsics.CoroutineSingletons; COROUTINE_SUSPENDED is its marker. */
public final class CoroutineSingletons {
    public static final Object COROUTINE_SUSPENDED = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;

    private CoroutineSingletons() {
    }
}
