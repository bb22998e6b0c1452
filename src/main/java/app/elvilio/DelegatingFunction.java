/*
 * Kotlin function reference taking two arguments, whose invoke branches on kind, and only kind 0
 * does work. Kind 0 receives a stream key and a capture-result snapshot. It throttles repeats
 * against the last key, snapshot and time stored on the receiving CameraController. Each result it
 * lets through launches a CameraSnapshotPublisher on the IO dispatcher in the controller's session
 * scope.
 */
package app.elvilio;

import android.os.SystemClock;

import java.util.List;

/* Function reference whose target is chosen by kind. */
public final class DelegatingFunction extends kotlin.jvm.internal.FunctionReferenceImpl implements kotlin.jvm.functions.Function2 {
    /**
     * Set once by the constructor; any value but 0 makes invoke throw IllegalArgumentException.
     */
    public final int kind;

    public DelegatingFunction(int arity, Object receiver, Class owner, String name, String signature, int flags, int kind) {
        super(arity, receiver, owner, name, signature, flags);
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        switch (this.kind) {
            case 0:
                String streamKey = (String) first;
                CameraCaptureResultSnapshot cameraCaptureResultSnapshot = (CameraCaptureResultSnapshot) second;
                P5.i_2.e(streamKey, "p0");
                P5.i_2.e(cameraCaptureResultSnapshot, "p1");
                CameraController cameraController = (CameraController) this.receiver;
                CamService camService = cameraController.connection;
                // Nothing is published while the controller has no connection or the engine's
                // index is below 3; both paths return the same value.
                if (camService != null) {
                    AndroidCameraEngine androidCameraEngine = (AndroidCameraEngine) camService;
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
                        // The comparison copy keeps the first ten fields and nulls the last three,
                        // so changes only in those three do not count. The full snapshot still
                        // goes to the publisher.
                        CameraCaptureResultSnapshot reducedSnapshot = new CameraCaptureResultSnapshot(frameNumber, sensorTimestampNs, afMode, afState, aeState, awbState, faceDetectMode, faceCount, faces, focusDistance, null, null, null);
                        // Publish only when something changed or at least 250 ms have passed
                        if (!streamKey.equals(cameraController.activeStreamKey) || !reducedSnapshot.equals(cameraController.activeStream) || elapsedRealtime - cameraController.streamStartTime >= 250L) {
                            // Recording key, reduced snapshot and time before the launch makes the
                            // next call compare against this result. Example: the same key with an
                            // equal reduced snapshot 120 ms later is dropped. At 260 ms it is
                            // published and the window restarts.
                            cameraController.activeStreamKey = streamKey;
                            cameraController.activeStream = reducedSnapshot;
                            cameraController.streamStartTime = elapsedRealtime;
                            kotlinx.coroutines.CoroutineScope sessionScope = cameraController.sessionScope;
                            kotlinx.coroutines.CoroutineDispatcher coroutineContextHolder = kotlinx.coroutines.Dispatchers.getDefault();
                            // launch returns at once, so invoke does not wait for publishing to
                            // finish.
                            kotlinx.coroutines.BuildersKt.launch(sessionScope, kotlinx.coroutines.Dispatchers.getIO(), kotlinx.coroutines.CoroutineStart.DEFAULT, new CameraSnapshotPublisher(androidCameraEngine, streamKey, cameraCaptureResultSnapshot, null));
                        }
                    }
                }
                return z5.F_2.a;
            // The library kinds this class was merged with stand, as they stood, in DelegatingFunctionLibraryKinds,
            // which stays out of the build; no code makes them.
            default:
                throw new IllegalArgumentException("DelegatingFunction kind " + this.kind);
        }
    }
}
