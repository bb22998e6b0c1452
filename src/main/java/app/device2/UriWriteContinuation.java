/*
 * Stores a captured Uri as text in a DataStore MutablePreferences under the view model's
 * BACKUP_FOLDER_URI_KEY. j casts its first argument and passes it to create, which builds a new
 * instance with the same view model and Uri and keeps the preferences in L$0; j then runs that
 * instance, and p performs the write.
 */
package app.device2;

import android.net.Uri;
import androidx.datastore.preferences.core.MutablePreferences;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class UriWriteContinuation extends G5.j implements O5.c_2 {
    /**
     * Set only by create; p casts it to MutablePreferences, so create must precede p.
     */
    public Object L$0;
    public final UsbDeviceViewModel this$0;

    public UriWriteContinuation(UsbDeviceViewModel usbDeviceViewModel, Uri uri, Continuation continuation) {
        super(2, continuation);
        this.this$0 = usbDeviceViewModel;
        this.$uri = uri;
    }

    /**
     * Assigned in the constructor above; it is stored in its toString form, so readers must parse
     * the text back into a Uri.
     */
    public final Uri $uri;

    @Override
    public final Object p(Object obj) {
        z5.a.e(obj);
        ((MutablePreferences) this.L$0).set(this.this$0.BACKUP_FOLDER_URI_KEY, this.$uri.toString());
        return z5.F_2.a;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        UriWriteContinuation uriWriteContinuation = new UriWriteContinuation(this.this$0, this.$uri, continuation);
        uriWriteContinuation.L$0 = obj;
        return uriWriteContinuation;
    }

    @Override
    public final Object j(Object obj, Object continuation) {
        MutablePreferences preferences = (MutablePreferences) obj;
        UriWriteContinuation uriWriteContinuation = (UriWriteContinuation) create(preferences, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        uriWriteContinuation.invokeSuspend(unit);
        return unit;
    }
}
