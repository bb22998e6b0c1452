package app.device2;

import android.net.Uri;
import kotlin.Unit;

public final class PutUriAction extends G5.j implements O5.c_2 {
    public Object value;
    public final Uri uri;

    public PutUriAction(Uri uri, E5.d_2 cVar) {
        super(2, cVar);
        this.uri = uri;
    }

    @Override
    public final Object j(Object obj, Object obj2) {
        d0.b_2 preferences = (d0.b_2) obj;
        PutUriAction putUriAction = (PutUriAction) m((E5.d_2) obj2, preferences);
        Unit unit = Unit.INSTANCE;
        putUriAction.p(unit);
        return unit;
    }

    @Override
    public final E5.d_2 m(E5.d_2 cVar, Object obj) {
        // Each copy carries the same uri while value is bound separately per copy.
        PutUriAction putUriAction = new PutUriAction(this.uri, cVar);
        putUriAction.value = obj;
        return putUriAction;
    }

    @Override
    public final Object p(Object obj) {
        z5.a.e(obj);
        d0.b_2 preferences = (d0.b_2) this.value;
        // The URI goes in as its string form; uri must be non-null since toString is called on it.
        preferences.d(DeviceConfig.sharedFolderRoot, this.uri.toString());
        return Unit.INSTANCE;
    }
}
