/*
 * Remote interface whose constant initialized runs initialize() once, when the interface is
 * initialized. That call passes a name, an InterfaceBindings binding to CamServiceStub and a
 * ProxyFactory(13) to b_2.f. It then reads two Companion fields so that CameraAction and
 * CameraCaptureResultSnapshot initialize too.
 */
package app.elvilio;

import binder.InterfaceBindings;
import ipc.RemoteCall;
import java.util.HashMap;

@kotlinx.serialization.Serializable(with = BinderInterfaceSerializer.class)
public interface CamService extends RemoteCall {
    boolean initialized = initialize();

    SerializerCompanion4 Companion = SerializerCompanion4.INSTANCE;

    static boolean initialize() {
        // reading the map makes sure the registry's static setup has run
        HashMap cache = SerializerRegistry.serializerCache;
        android.support.v4.media.session.b_2.f("com.fennetix.elvilio.camera.ICamService$Proxy", InterfaceBindings.create(CamService.class, "com.fennetix.elvilio.camera.ICamService", CamServiceStub.class), new ProxyFactory(13));
        CameraAction.Companion.getClass();
        CameraCaptureResultSnapshot.Companion.getClass();
        return true;
    }
}
