/*
 * Builds a remote proxy object from a dispatcher, a handle and an integer id, choosing the proxy
 * type by the kind fixed at construction. invoke casts the three arguments, derives id through
 * MessageFormatter.unboxChecked, then switches on kind. Kinds 18, 23, 26 and 27, and every value
 * outside 0 to 27, construct a class directly. All other kinds go through ProxyClasses.build with
 * a type name.
 */
package app.elvilio;

import app.util.MessageFormatter;

public final class ProxyFactory implements kotlin.jvm.functions.Function3 {
    /**
     * Selects the switch branch. Any value outside 0 to 27, negative ones included, falls to the
     * default branch.
     */
    public final int kind;

    public ProxyFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object dispatcherArg, Object handleArg, Object idArg) {
        int i = this.kind;
        // These casts throw ClassCastException when the arguments are not a Dispatcher and a
        // HandleRef, before any proxy is built.
        Dispatcher dispatcher = (Dispatcher) dispatcherArg;
        HandleRef handleRef = (HandleRef) handleArg;
        // id is computed once, before the switch, so every kind goes through unboxChecked with the
        // same arguments.
        int id = MessageFormatter.unboxChecked((Integer) idArg, dispatcher, "a", handleRef, "b");
        switch (i) {
            case 0:
                // Kind 0 is the factory that ProxyInterface passes along for the socket proxy.
                return ProxyClasses.build("RemoteSocketAdapter", dispatcher, handleRef, id);
            case 1:
                return ProxyClasses.build("GeoCtrlProxy", dispatcher, handleRef, id);
            case 2:
                return ProxyClasses.build("BlobStore", dispatcher, handleRef, id);
            case 3:
                return ProxyClasses.build("ClipboardServiceProxy", dispatcher, handleRef, id);
            case 4:
                return ProxyClasses.build("RemoteInterfaceProxy", dispatcher, handleRef, id);
            case 5:
                return ProxyClasses.build("GnssServiceProxy", dispatcher, handleRef, id);
            case 6:
                return ProxyClasses.build("RemoteInvoker", dispatcher, handleRef, id);
            case 7:
                return ProxyClasses.build("RemoteBlobStore", dispatcher, handleRef, id);
            case 8:
                return ProxyClasses.build("FlashTransferClient", dispatcher, handleRef, id);
            case 9:
                return ProxyClasses.build("CamCtrlStub", dispatcher, handleRef, id);
            case 10:
                return ProxyClasses.build("RemoteInvoker2", dispatcher, handleRef, id);
            case 11:
                return ProxyClasses.build("SharedFolderIteratorProxy", dispatcher, handleRef, id);
            case 12:
                return ProxyClasses.build("AdbProxyStub", dispatcher, handleRef, id);
            case 13:
                return ProxyClasses.build("CamServiceStub", dispatcher, handleRef, id);
            case 14:
                return ProxyClasses.build("FlashTransferProxy", dispatcher, handleRef, id);
            case 15:
                return ProxyClasses.build("RemoteHandle", dispatcher, handleRef, id);
            case 16:
                return ProxyClasses.build("RemoteService2", dispatcher, handleRef, id);
            case 17:
                return ProxyClasses.build("SharedFolderStub", dispatcher, handleRef, id);
            case 18:
                // Kind 18 constructs PingServiceProxy directly instead of building by name.
                return new PingServiceProxy(dispatcher, handleRef, id);
            case 19:
                return ProxyClasses.build("SharedFolderServiceProxy", dispatcher, handleRef, id);
            case 20:
                return ProxyClasses.build("RemoteBackupProxy", dispatcher, handleRef, id);
            case 21:
                return ProxyClasses.build("ClipboardProxy", dispatcher, handleRef, id);
            case 22:
                return ProxyClasses.build("RemoteFuseFile", dispatcher, handleRef, id);
            case 23:
                return new ManagementServiceProxy(dispatcher, handleRef, id);
            case 24:
                return ProxyClasses.build("NotificationProxy", dispatcher, handleRef, id);
            case 25:
                return ProxyClasses.build("NotificationServiceStub", dispatcher, handleRef, id);
            case 26:
                return new PersistLogProxy(dispatcher, handleRef, id);
            case 27:
                return new PersistLogFileProxy(dispatcher, handleRef, id);
            // Reached for kind 28 and for any other unmatched value, such as -1; both give a
            // PersistLogServiceProxy.
            default:
                return new PersistLogServiceProxy(dispatcher, handleRef, id);
        }
    }
}
