/*
 * Mirrors a SurfaceHolder's surface into the owning connection's state, which it casts to
 * StateFlowHolder. Creation and every size or format change store the holder's current surface,
 * and destruction stores null.
 */
package app.elvilio;

import android.view.SurfaceHolder;
import app.state.StateFlowHolder;
import app.transport.Connection;
import kotlin.jvm.internal.Intrinsics;

public final class VideoSurfaceCallback implements SurfaceHolder.Callback {
    public final Connection surfaceOwner;

    public VideoSurfaceCallback(Connection activity) {
        this.surfaceOwner = activity;
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        ((StateFlowHolder) this.surfaceOwner.state).setSurface(holder.getSurface());
    }

    /**
     * Storing null here keeps the state from pointing at a surface that Android has destroyed.
     */
    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        ((StateFlowHolder) this.surfaceOwner.state).setSurface(null);
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        ((StateFlowHolder) this.surfaceOwner.state).setSurface(holder.getSurface());
    }
}
