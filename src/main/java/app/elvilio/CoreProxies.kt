package app.elvilio

import android.support.v4.media.session.b_2

/**
 * Files the proxy factories of the service manager and of the device services the ELVILIO link serves first
 * (management, power, ping@server, persistLog), under "<descriptor>$Proxy" as InterfaceSerializer looks them up. In the app these come
 * from ipc.ServiceManager.register() and the interfaces' own static registration, which are not part of this
 * build yet; a later registration of the same key replaces these.
 */
object CoreProxies {
    init {
        file("com.fennetix.elvilio.vbinder.IServiceManager") { d, h, v -> ServiceManagerProxy(d, h, v) }
        file("com.fennetix.elvilio.manage.IManagementService", ProxyFactory(23))
        file("com.fennetix.elvilio.power.IPowerService") { d, h, v -> PowerServiceProxy(d, h, v) }
        file("com.fennetix.elvilio.persist_log.IPersistLogService", ProxyFactory(28))
        file("com.fennetix.elvilio.persist_log.ICapturedPersistLog", ProxyFactory(26))
        file("com.fennetix.elvilio.persist_log.IPersistLogFile", ProxyFactory(27))
        // Reading the companion initializes the interface, which files its own proxy (ProxyFactory(18)).
        IPingService.Companion.javaClass
        // The shared-folder service files its proxy (ProxyFactory(19)) and, through the provider it is handed, the
        // shared-folder records, files and listings.
        ISharedFolderService.Companion.javaClass
        // Likewise the gnssService's interface, with GeoData and GeoCtrl (ProxyFactory(5) and (1)).
        GnssServiceInterface.Companion.javaClass
        // The clipboard service, with the IClipboardCtrl handed to it (ProxyFactory(3) and (21)).
        IClipboardService.Companion.javaClass
        // The flash-transfer service, with the sessions and byte streams it exchanges (ProxyFactory(8), (14) and (16)).
        IFlashTransferService.Companion.javaClass
        // The ADB proxy service, with the sockets it opens (ProxyFactory(12) and (0)).
        AdbProxy.Companion.javaClass
        // The backup service, with the backup storage handed to it and its blob file services (ProxyFactory(15), (20)).
        SerializableInterfaceV1Proxy.Companion.javaClass
        // The camera service, to which the phone hands its camera control (ProxyFactory(13)).
        CamService.Companion.javaClass
        // The PlugClaw service, to which the phone hands its gateway callbacks (DeviceRepository).
        file(PlugclawServiceProxy.DESCRIPTOR) { d, h, v -> PlugclawServiceProxy(d, h, v) }
    }

    /** Runs the registration once, the first time it is called. */
    fun register() = Unit

    private fun file(descriptor: String, factory: (Dispatcher, HandleRef, Int) -> Any) {
        b_2.f("$descriptor\$Proxy", descriptor, factory)
    }

    private fun file(descriptor: String, factory: ProxyFactory) {
        b_2.f("$descriptor\$Proxy", descriptor, factory)
    }
}
