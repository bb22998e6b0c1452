package app.elvilio;

import app.util.MessageFormatter;

/**
 * One factory class for all the proxy types. kind is fixed at construction and selects which class
 * d builds.
 */
public final class ProxyFactory implements kotlin.jvm.functions.Function3 {
    public final int kind;

    public ProxyFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object dispatcherArg, Object handleArg, Object idArg) {
        int i = this.kind;
        Dispatcher dispatcher = (Dispatcher) dispatcherArg;
        HandleRef handleRef = (HandleRef) handleArg;
        // The id is unboxed through MessageFormatter.unboxChecked, which also receives the
        // dispatcher and the handle under the labels "a" and "b".
        int id = MessageFormatter.unboxChecked((Integer) idArg, dispatcher, "a", handleRef, "b");
        // Kinds 0 to 27 each map to their own class. Every other value, including negative ones,
        // falls through to default.
        switch (i) {
            case 0:
                // Kind 0 is the factory that ProxyInterface registers for the socket proxy.
                return new RemoteSocketAdapter(dispatcher, handleRef, id);
            case 1:
                return new GeoCtrlProxy(dispatcher, handleRef, id);
            case 2:
                return new BlobStore(dispatcher, handleRef, id);
            case 3:
                return new ClipboardServiceProxy(dispatcher, handleRef, id);
            case 4:
                return new RemoteInterfaceProxy(dispatcher, handleRef, id);
            case 5:
                return new GnssServiceProxy(dispatcher, handleRef, id);
            case 6:
                return new RemoteInvoker(dispatcher, handleRef, id);
            case 7:
                return new RemoteBlobStore(dispatcher, handleRef, id);
            case 8:
                return new FlashTransferClient(dispatcher, handleRef, id);
            case 9:
                return new CamCtrlStub(dispatcher, handleRef, id);
            case 10:
                return new RemoteInvoker2(dispatcher, handleRef, id);
            case 11:
                return new SharedFolderIteratorProxy(dispatcher, handleRef, id);
            case 12:
                return new AdbProxyStub(dispatcher, handleRef, id);
            case 13:
                return new CamServiceStub(dispatcher, handleRef, id);
            case 14:
                return new FlashTransferProxy(dispatcher, handleRef, id);
            case 15:
                return new RemoteHandle(dispatcher, handleRef, id);
            case 16:
                return new RemoteService2(dispatcher, handleRef, id);
            case 17:
                return new SharedFolderStub(dispatcher, handleRef, id);
            case 18:
                return new PingServiceProxy(dispatcher, handleRef, id);
            case 19:
                return new SharedFolderServiceProxy(dispatcher, handleRef, id);
            case 20:
                return new RemoteBackupProxy(dispatcher, handleRef, id);
            case 21:
                return new ClipboardProxy(dispatcher, handleRef, id);
            case 22:
                return new RemoteFuseFile(dispatcher, handleRef, id);
            case 23:
                return new ManagementServiceProxy(dispatcher, handleRef, id);
            case 24:
                return new NotificationProxy(dispatcher, handleRef, id);
            case 25:
                return new NotificationServiceStub(dispatcher, handleRef, id);
            case 26:
                return new PersistLogProxy(dispatcher, handleRef, id);
            case 27:
                return new PersistLogFileProxy(dispatcher, handleRef, id);
            // Covers kind 28 and any out-of-range kind. A new kind needs its own case above this
            // one.
            default:
                return new PersistLogServiceProxy(dispatcher, handleRef, id);
        }
    }
}
