/*
 * Suspension frame for SharedFolderStub.getFileHandle that also shapes its result: on resumption
 * it sets labelState's sign bit and re-enters getFileHandle.
 */
package app.elvilio;

import java.util.ArrayList;

public final class CoroutineState7 extends G5.c_2 {
    public Object result;
    public int labelState;
    public final SharedFolderStub stub;

    public CoroutineState7(SharedFolderStub sharedFolderStub, G5.c_2 continuationImpl) {
        super(continuationImpl);
        this.stub = sharedFolderStub;
    }

    @Override
    public final Object p(Object obj) {
        this.result = obj;
        this.labelState |= Integer.MIN_VALUE;
        Object outcome = this.stub.getFileHandle(null, null, this);
        // A suspended call passes the marker straight through; otherwise a list is wrapped in
        // DocumentsMetadata and null stays null.
        if (outcome == F5.a.COROUTINE_SUSPENDED) {
            return outcome;
        }
        ArrayList arrayList = (ArrayList) outcome;
        if (arrayList != null) {
            return new DocumentsMetadata(arrayList);
        }
        return null;
    }
}
