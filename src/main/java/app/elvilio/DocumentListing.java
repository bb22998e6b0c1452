package app.elvilio;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;
import kotlin.coroutines.Continuation;
import kotlin.Unit;

public final class DocumentListing implements StreamService {
    public final DocumentTreeWalker listing;

    /**
     * The walker starts at root with an empty third argument and the caller's filter; it is
     * created eagerly, so each listing owns one walker.
     */
    public DocumentListing(Context context, DocumentPath root, String filter) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(root, "root");
        this.listing = new DocumentTreeWalker(context, root, "", filter);
    }

    @Override
    public final Object close(Continuation continuation) {
        this.listing.close();
        return Unit.INSTANCE;
    }

    @Override
    public final int getCode() {
        return 1;
    }

    @Override
    public final String getName() {
        return "66f4350584bd3a8071a00ff7772f1747c288b5aba357f943c66a396d4c2a27ab";
    }

    @Override
    public final Object invoke(int i, Object[] objArr, ProxyContext proxyContext) {
        return android.support.v4.media.session.b_2.c(this, i, proxyContext);
    }

    @Override
    public final Object ping(Continuation continuation) {
        ArrayList arrayList = new ArrayList();
        ResponseSerializerHolder2 responseSerializerHolder2 = BlobsMetadata.Companion;
        this.listing.fillBatch(arrayList);
        return arrayList;
    }

    @Override
    public final Object receiveResponse(Continuation continuation) {
        DocumentTreeWalker documentTreeWalker = this.listing;
        DocumentTreeWalker documentTreeWalker2 = documentTreeWalker.child;
        if (documentTreeWalker2 != null) {
            documentTreeWalker2.close();
        }
        documentTreeWalker.child = null;
        Cursor cursor = documentTreeWalker.cursor;
        if (cursor != null) {
            cursor.close();
        }
        documentTreeWalker.cursor = null;
        return Unit.INSTANCE;
    }

    // The listing's calls by the names StreamService gives them: call 3 closes the walk, and a call by code comes
    // with the caller's continuation.

    @Override
    public final Object sendRequest(Continuation continuation) {
        return close(continuation);
    }

    @Override
    public final Object invoke(int code, Object[] args, Continuation continuation) {
        return invoke(code, args, new ProxyContext(continuation));
    }
}
