/*
 * Fixes code 1 and the interface name for ISharedFolderIterator implementations, and routes each
 * invoke to U5.D_2.d. The args array is not passed along.
 */
package app.elvilio;

public abstract class SharedFolderIteratorStub implements ISharedFolderIterator {
    @Override
    public final int getCode() {
        return 1;
    }

    @Override
    public final String getName() {
        return "com.fennetix.elvilio.sharedfolder.ISharedFolderIterator";
    }

    @Override
    public final Object invoke(int code, Object[] args, SuspendResume resume) {
        return U5.D_2.d(this, code, resume);
    }
}
