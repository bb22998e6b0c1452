/*
 * Base for shared-folder iterators that fixes their call code and descriptor name and forwards
 * each invocation to CoroutineUtils.
 */
package app.elvilio;

public abstract class SharedFolderIteratorStub implements SharedFolderIterator {
    @Override
    public final int getCode() {
        return 1;
    }

    @Override
    public final String getName() {
        return "com.fennetix.elvilio.sharedfolder.ISharedFolderIterator";
    }

    @Override
    public final Object invoke(int code, Object[] args, kotlin.coroutines.Continuation resume) {
        // The args array is not forwarded; only this object, the code and the continuation reach
        // dispatchCall.
        return CoroutineUtils.INSTANCE.dispatchCall(this, code, resume);
    }
}
