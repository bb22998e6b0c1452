/*
 * Resume frame for SharedFolderIteratorProxy.reset: p calls reset again with this frame and wraps
 * its result in DocumentsMetadata.
 */
package app.elvilio;

import java.util.ArrayList;

public final class SharedFolderResetContinuation extends G5.c_2 {
    public Object result;
    public int label;
    public final SharedFolderIteratorProxy receiver;

    public SharedFolderResetContinuation(SharedFolderIteratorProxy proxy, G5.c_2 completion) {
        super(completion);
        this.receiver = proxy;
    }

    @Override
    public final Object p(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object objReset = this.receiver.reset(this);
        // F5.a.COROUTINE_SUSPENDED is returned unchanged; any other result must be an ArrayList,
        // or the cast throws ClassCastException.
        return objReset == F5.a.COROUTINE_SUSPENDED ? objReset : new DocumentsMetadata((ArrayList) objReset);
    }
}
