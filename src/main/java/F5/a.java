package F5;

/** Hand-on: F5.a names kotlin.coroutines.intrinsics.CoroutineSingletons; COROUTINE_SUSPENDED is its marker. */
public final class a {
    public static final Object COROUTINE_SUSPENDED = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;

    private a() {
    }
}
