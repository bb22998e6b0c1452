package app.elvilio

/** The device's ADB socket (com.fennetix.elvilio.adbp.ISocket) as the phone's proxy of it implements it. */
interface IBinderService : ProxyInterface {
    companion object {
        init {
            // Loading ProxyInterface files the socket's proxy factory under its "$Proxy" name.
            ProxyInterface.`begin$`
        }
    }
}
