/*
 * A DataStore edit step that stores the string form of a Uri under DeviceConfig.sharedFolderRoot.
 * Like the other edit steps, each run works on a copy made by create that carries the same Uri and
 * is bound to the preferences being edited.
 */
package app.device2;

import android.net.Uri;
import kotlin.Unit;
import androidx.datastore.preferences.core.MutablePreferences;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class PutUriAction extends G5.j implements O5.c_2 {
    public Object value;
    public final Uri uri;

    public PutUriAction(Uri uri, Continuation cVar) {
        super(2, cVar);
        this.uri = uri;
    }

    /**
     * Runs a newly bound copy with Unit and returns Unit no matter what the copy's run produces.
     */
    @Override
    public final Object j(Object obj, Object obj2) {
        MutablePreferences preferences = (MutablePreferences) obj;
        PutUriAction putUriAction = (PutUriAction) create(preferences, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        putUriAction.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation cVar) {
        PutUriAction putUriAction = new PutUriAction(this.uri, cVar);
        putUriAction.value = obj;
        return putUriAction;
    }

    @Override
    public final Object p(Object obj) {
        z5.a.e(obj);
        MutablePreferences preferences = (MutablePreferences) this.value;
        // The Uri is stored through toString, so the uri passed to the constructor must not be
        // null or this line throws NullPointerException.
        preferences.set(DeviceConfig.sharedFolderRoot, this.uri.toString());
        return Unit.INSTANCE;
    }
}
