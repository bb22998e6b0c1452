package app.elvilio;

import android.os.SystemClock;

import java.util.List;

/* Function reference whose target is chosen by kind. */
public final class DelegatingFunction extends P5.h_2 implements O5.c_2 {
    /**
     * Selects the branch j runs. 0, 1 and 2 pick the first three cases, and any other value takes
     * the default case.
     */
    public final int kind;

    /**
     * The superclass takes flags before owner and receiver, an order that differs from this
     * constructor's parameter order.
     */
    public DelegatingFunction(int arity, Object receiver, Class owner, String name, String signature, int flags, int kind) {
        super(arity, flags, owner, receiver, name, signature);
        this.kind = kind;
    }

    @Override
    public final Object j(Object first, Object second) {
        switch (this.kind) {
            case 0:
                String streamKey = (String) first;
                CameraCaptureResultSnapshot cameraCaptureResultSnapshot = (CameraCaptureResultSnapshot) second;
                P5.i_2.e(streamKey, "p0");
                P5.i_2.e(cameraCaptureResultSnapshot, "p1");
                CameraController cameraController = (CameraController) this.h;
                CamService camService = cameraController.connection;
                if (camService != null) {
                    AndroidCameraEngine androidCameraEngine = (AndroidCameraEngine) camService;
                    // Snapshots go out only when the engine's index is at least 3. Otherwise
                    // nothing is published and the controller's state stays unchanged.
                    if (androidCameraEngine.index >= 3) {
                        long elapsedRealtime = SystemClock.elapsedRealtime();
                        Long frameNumber = cameraCaptureResultSnapshot.frameNumber;
                        Long sensorTimestampNs = cameraCaptureResultSnapshot.sensorTimestampNs;
                        Integer afMode = cameraCaptureResultSnapshot.afMode;
                        Integer afState = cameraCaptureResultSnapshot.afState;
                        Integer aeState = cameraCaptureResultSnapshot.aeState;
                        Integer awbState = cameraCaptureResultSnapshot.awbState;
                        Integer faceDetectMode = cameraCaptureResultSnapshot.faceDetectMode;
                        Integer faceCount = cameraCaptureResultSnapshot.faceCount;
                        List faces = cameraCaptureResultSnapshot.faces;
                        Float focusDistance = cameraCaptureResultSnapshot.focusDistance;
                        CameraCaptureResultSnapshotCompanion companion = CameraCaptureResultSnapshot.Companion;
                        P5.i_2.e(faces, "faces");
                        // This copy keeps the first ten fields and nulls the last three, so those
                        // three never count in the change check below.
                        CameraCaptureResultSnapshot reducedSnapshot = new CameraCaptureResultSnapshot(frameNumber, sensorTimestampNs, afMode, afState, aeState, awbState, faceDetectMode, faceCount, faces, focusDistance, null, null, null);
                        // Publish only when something changed or at least 250 ms have passed
                        if (!streamKey.equals(cameraController.activeStreamKey) || !reducedSnapshot.equals(cameraController.activeStream) || elapsedRealtime - cameraController.streamStartTime >= 250L) {
                            // State is stored before publishing, so the next call compares against
                            // this snapshot and the 250 ms window restarts from now.
                            cameraController.activeStreamKey = streamKey;
                            cameraController.activeStream = reducedSnapshot;
                            cameraController.streamStartTime = elapsedRealtime;
                            m7.c_2 sessionScope = cameraController.sessionScope;
                            o7.f_2 coroutineContextHolder = h7.F_2.a;
                            // The publisher receives the full snapshot, not the reduced copy used
                            // for comparison.
                            h7.w_2.q(sessionScope, o7.e_2.i, null, new CameraSnapshotPublisher(androidCameraEngine, streamKey, cameraCaptureResultSnapshot, null), 2);
                        }
                    }
                }
                return z5.F_2.a;
            case 1:
                S6.y_2 version = (S6.y_2) first;
                S6.y_2 version2 = (S6.y_2) second;
                P5.i_2.e(version, "p0");
                P5.i_2.e(version2, "p1");
                ((T6.s_2) this.h).getClass();
                T6.k.Companion.getClass();
                T6.l_2 comparator = T6.j.b;
                // Returns true only when comparator.b(version, version2) holds and
                // comparator.b(version2, version) does not. If both hold, the result is false.
                if (comparator.b(version, version2)) {
                    return Boolean.valueOf(!comparator.b(version2, version));
                }
                return Boolean.FALSE;
            case 2:
                S6.y_2 version3 = (S6.y_2) first;
                S6.y_2 version4 = (S6.y_2) second;
                P5.i_2.e(version3, "p0");
                P5.i_2.e(version4, "p1");
                return ((T6.l_2) this.h).a(version3, version4);
            default:
                u7.g_2 descriptor = (u7.g_2) first;
                int intValue = ((Number) second).intValue();
                P5.i_2.e(descriptor, "p0");
                y7.h_2 marker = (y7.h_2) this.h;
                marker.getClass();
                // The result is true only when descriptor.l(intValue) is false and
                // descriptor.k(intValue).i() is true. It is also stored in marker.b.
                boolean result = !descriptor.l(intValue);
                if (result) {
                    result = descriptor.k(intValue).i();
                }
                marker.b = result;
                return Boolean.valueOf(result);
        }
    }
}
