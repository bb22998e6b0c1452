package app.device2;

import android.net.Uri;

/**
 * Block that stores the captured Uri, in string form, under the view model's
 * BACKUP_FOLDER_URI_KEY.
 */
public final class UriWriteContinuation extends G5.j implements O5.c_2 {
    public Object L$0;
    public final UsbDeviceViewModel this$0;

    public UriWriteContinuation(UsbDeviceViewModel usbDeviceViewModel, Uri uri, E5.d_2 continuation) {
        super(2, continuation);
        this.this$0 = usbDeviceViewModel;
        this.$uri = uri;
    }

    /**
     * Final even though it is declared after the constructor, which assigns it once.
     */
    public final Uri $uri;

    @Override
    public final Object p(Object obj) {
        z5.a.e(obj);
        ((d0.b_2) this.L$0).d(this.this$0.BACKUP_FOLDER_URI_KEY, this.$uri.toString());
        return z5.F_2.a;
    }

    @Override
    public final E5.d_2 m(E5.d_2 continuation, Object obj) {
        UriWriteContinuation uriWriteContinuation = new UriWriteContinuation(this.this$0, this.$uri, continuation);
        uriWriteContinuation.L$0 = obj;
        return uriWriteContinuation;
    }

    @Override
    public final Object j(Object obj, Object continuation) {
        d0.b_2 preferences = (d0.b_2) obj;
        // j binds the object to a new instance, runs it at once and always returns Unit.
        UriWriteContinuation uriWriteContinuation = (UriWriteContinuation) m((E5.d_2) continuation, preferences);
        z5.F_2 unit = z5.F_2.a;
        uriWriteContinuation.p(unit);
        return unit;
    }
}
