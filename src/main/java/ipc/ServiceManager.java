package ipc;

import java.util.HashMap;

import android.support.v4.media.session.ProxyRegistry;

import app.core.AdbProxy;
import app.elvilio.BinderInterface2;
import app.core.CamService;
import app.elvilio.GnssServiceInterface;
import app.elvilio.IClipboardService;
import app.elvilio.IPingService;
import app.elvilio.ISharedFolderService;
import app.elvilio.Registrable;
import app.elvilio.SerializableInterfaceV1Proxy;
import app.elvilio.SerializerRegistry;
import app.core.ServiceManagerCompanion;
import app.core.ServiceManagerProxy;
import app.core.ServiceManagerSerializer;

import emoji.CloseUtils;

import serial.SerializeWith;

@SerializeWith(with = ServiceManagerSerializer.class)
public interface ServiceManager extends RemoteCall {
    ServiceManagerCompanion Companion = ServiceManagerCompanion.INSTANCE;
    /**
     * Interface fields are set when the interface is initialized. So register runs once per class
     * loader, the first time Companion or this field is read.
     */
    boolean initialized = register();

    static boolean register() {
        // reading the cache makes sure the serializer registry is loaded first
        HashMap serializerCache = SerializerRegistry.serializerCache;
        // The proxy is registered under its binder proxy class name. Kind 0 makes the factory
        // build ServiceManagerProxy instances.
        ProxyRegistry.registerProxy("com.fennetix.elvilio.vbinder.IServiceManager$Proxy", CloseUtils.bindingSpec(ServiceManager.class, "com.fennetix.elvilio.vbinder.IServiceManager", ServiceManagerProxy.class), new RecordFactory(0));
        // load the companion of every bound interface
        AdbProxy.Companion.getClass();
        // Reading each Companion field initializes that interface. This runs its own static
        // registration before any of them is used through this manager.
        ISharedFolderService.Companion.getClass();
        Registrable.Companion.getClass();
        power.PowerServiceStub.Companion.getClass();
        remote.RemoteInterface.Companion.getClass();
        IPingService.Companion.getClass();
        GnssServiceInterface.Companion.getClass();
        CamService.Companion.getClass();
        BinderInterface2.Companion.getClass();
        IClipboardService.Companion.getClass();
        binding.BoundInterface.Companion.getClass();
        stub.StubInterface.Companion.getClass();
        SerializableInterfaceV1Proxy.Companion.getClass();
        // The value only exists to give the static field an initializer.
        return true;
    }
}
