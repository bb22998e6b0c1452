/*
 * Suspended-call frame for UiActionHandler.layoutSurfaceView, with fields for a Size and a
 * MainFragment alongside the handler, result and label. Resuming records the result, sets label's
 * sign bit and calls layoutSurfaceView again with the stored size and this frame.
 */
package app.auth2;

import android.util.Size;

import com.fennetix.elvilio.client.app.ui.fragment.MainFragment;

import app.auth.UiActionHandler;

public final class MainFragmentContinuation2 extends G5.c_2 {
    public Size size;
    public MainFragment fragment;
    public final UiActionHandler owner;
    public UiActionHandler cachedOwner;
    public Object result;
    public int label;

    public MainFragmentContinuation2(UiActionHandler mainFragment, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.owner = mainFragment;
    }

    @Override
    public final Object p(Object callback) {
        this.result = callback;
        this.label |= Integer.MIN_VALUE;
        return this.owner.layoutSurfaceView(this.size, this);
    }
}
