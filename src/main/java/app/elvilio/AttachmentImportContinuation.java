/*
 * Holds the suspended state of FlashTransferSession.exportDocument between suspension points. The
 * fields keep its working values and the resumed result, and invokeSuspend re-enters
 * exportDocument with this object as the continuation.
 */
package app.elvilio;

import android.content.Context;
import android.net.Uri;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class AttachmentImportContinuation extends ContinuationImpl {
    public FlashTransferSession importer;
    public Object result;
    public final FlashTransferSession owner;
    public TarFileWriter folder;
    public Uri uri;
    public Context context;
    public String name;
    public String displayName;
    public String path;
    public int index;
    public int label;
    public int position;
    public int count;
    public Object stateB;
    public Object stateC;
    public Object stateA;

    public AttachmentImportContinuation(FlashTransferSession owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label flags a resume. exportDocument is then called with nulls
        // for every other argument and this object as its continuation.
        this.label |= Integer.MIN_VALUE;
        return owner.exportDocument(null, null, null, null, null, this);
    }
}
