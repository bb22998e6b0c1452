package app.elvilio;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

/**
 * A listing of a shared-folder directory the phone hands the device (ISharedFolderIterator), which the device walks
 * one batch at a time, by the names the phone's listings give its calls: start (code 1, listEntries) starts over,
 * loadItems (code 2, reset) gives the next batch of entries, stop (code 3, nextEntry) ends the listing.
 * CursorListing reads a provider's cursor; EmptyMetadataSource is the listing of a directory with no cursor.
 */
public abstract class DeviceSession implements SharedFolderIterator {
    public abstract Object start(Continuation continuation);

    /** The next batch: its entries (DocumentMetadata), an empty list once the listing is done. */
    public abstract Object loadItems(Continuation continuation);

    public abstract Object stop(Continuation continuation);

    @Override
    public int getCode() {
        return 1;
    }

    @Override
    public String getName() {
        return "com.fennetix.elvilio.sharedfolder.ISharedFolderIterator";
    }

    @Override
    public Object invoke(int code, Object[] args, Continuation continuation) {
        return CoroutineUtils.INSTANCE.dispatchCall(this, code, continuation);
    }

    @Override
    public final Object listEntries(Continuation continuation) {
        return start(continuation);
    }

    /**
     * The batch travels as the DocumentsMetadata that carries its entries. The listings answer at once; a listing
     * that suspends hands its batch on as it resumes.
     */
    @Override
    public final Object reset(Continuation continuation) {
        Object items = loadItems(continuation);
        if (items == IntrinsicsKt.getCOROUTINE_SUSPENDED() || items instanceof DocumentsMetadata) {
            return items;
        }
        return new DocumentsMetadata((java.util.ArrayList) items);
    }

    @Override
    public final Object nextEntry(Continuation continuation) {
        return stop(continuation);
    }
}
