package app.elvilio;

import binder.InterfaceBindings;
import ipc.RemoteCall;
import java.util.HashMap;

@kotlinx.serialization.Serializable(with = BinderInterfaceSerializer.class)
public interface CamService extends RemoteCall {
    /**
     * Interface fields are static, so initialize runs once when CamService is initialized and
     * registers its proxy binding with ProxyFactory(13).
     */
    boolean initialized = initialize();

    SerializerCompanion4 Companion = SerializerCompanion4.INSTANCE;

    /**
     * Method codes in declaration order (inferred from the callers: no file gives them). 1: registers the phone's
     * camera control with the device's camera service; enabled true offers the phone's cameras.
     */
    Object setListener(CameraControl listener, boolean enabled, kotlin.coroutines.Continuation continuation) throws Throwable;

    /** 2: the service starts using the registered control. */
    Object start(kotlin.coroutines.Continuation continuation) throws Throwable;

    /** 3: one capture result of a stream (focus, exposure, faces); services of version 3 and later take it. */
    Object onCaptureResult(String streamKey, CameraCaptureResultSnapshot snapshot, kotlin.coroutines.Continuation continuation) throws Throwable;

    static boolean initialize() {
        // reading the map makes sure the registry's static setup has run
        HashMap cache = SerializerRegistry.serializerCache;
        android.support.v4.media.session.b_2.f("com.fennetix.elvilio.camera.ICamService$Proxy", InterfaceBindings.create(CamService.class, "com.fennetix.elvilio.camera.ICamService", CamServiceStub.class), new ProxyFactory(13));
        // Touching the companions forces these classes to initialize as well.
        CameraCaptureResultSnapshot.Companion.getClass();
        return true;
    }
}
