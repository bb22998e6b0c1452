package app.elvilio;

import android.util.Log;
import android.view.Surface;

/**
 * Feeds black frames to the Surface at a fixed rate until streaming goes false or the thread is
 * interrupted.
 */
public final class BlackFrameRunnable implements Runnable {
    public final int f$0;
    public final CameraServer f$1;
    public final int f$2;
    public final int f$3;
    public final int f$4;
    public final Surface f$5;

    public BlackFrameRunnable(CameraServer cameraController, Surface surface, int i, int i2, int i3, int i4) {
        this.f$1 = cameraController;
        this.f$5 = surface;
        this.f$2 = i;
        this.f$3 = i2;
        this.f$4 = i3;
        this.f$0 = i4;
    }

    @Override // java.lang.Runnable
    public final void run() {
        CameraServer cameraController = this.f$1;
        Surface surface = this.f$5;
        int i = this.f$2;
        int i2 = this.f$3;
        int i3 = this.f$4;
        int i4 = this.f$0;
        try {
            cameraController.initEgl(surface);
            // Frame interval in nanoseconds, with any rate below 1 treated as 1; e.g. 30 gives
            // 33,333,333.
            long j = 1000000000L / (i < 1 ? 1 : i);
            long nanoTime = System.nanoTime();
            while (cameraController.streaming && !Thread.currentThread().isInterrupted()) {
                cameraController.drawBlackFrame(i2, i3, nanoTime);
                // Deadlines advance from the start time rather than from frame completion, so
                // lateness does not pile up. A frame already past its deadline gets no sleep.
                nanoTime += j;
                long nanoTime2 = nanoTime - System.nanoTime();
                if (nanoTime2 > 0) {
                    // Splits the wait into milliseconds plus leftover nanoseconds; e.g. 12,500,000
                    // ns sleeps 12 ms and 500,000 ns.
                    Thread.sleep(nanoTime2 / 1000000, (int) (nanoTime2 % 1000000));
                }
            }
            Log.d("CameraServer", "blackFrameThread now exits for cid=" + i4);
        } catch (InterruptedException unused) {
            // Restores the interrupt flag that sleep cleared.
            Thread.currentThread().interrupt();
        } catch (Exception e) {
            Log.e("CameraServer", "blackFrameThread exit", e);
        } finally {
            // EGL is released on every exit, including when initEgl itself fails.
            cameraController.releaseEgl();
        }
    }
}
