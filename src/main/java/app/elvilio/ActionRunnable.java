/*
 * Runs one of two actions on a CameraController, chosen by $r8$classId. Case 0 applies the pending
 * controls while holding the controller's streamLock. Any other id stops the stream, passing
 * false.
 */
package app.elvilio;

import java.util.concurrent.locks.ReentrantLock;

public final class ActionRunnable implements Runnable {
    public final int $r8$classId;
    public final CameraController f$0;

    public ActionRunnable(CameraController cameraController, int i) {
        this.$r8$classId = i;
        this.f$0 = cameraController;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.$r8$classId) {
            case 0:
                CameraController cameraController = this.f$0;
                ReentrantLock reentrantLock = cameraController.streamLock;
                // The lock keeps applyPendingControls from overlapping any other code that takes
                // streamLock. The finally block releases the lock even if the call throws.
                reentrantLock.lock();
                try {
                    cameraController.applyPendingControls();
                    return;
                } finally {
                    reentrantLock.unlock();
                }
            default:
                this.f$0.stopStream(false);
                return;
        }
    }
}
