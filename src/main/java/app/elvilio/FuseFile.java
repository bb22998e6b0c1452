package app.elvilio;

import emoji.CloseUtils;
import ipc.RemoteCall;
import java.util.HashMap;

/**
 * Local interface declaration for {@code com.fennetix.elvilio.sharedfolder.IFuseFile},
 * registered statically via {@code registerProxy()} with {@code ProxyFactory(22)}.
 */
@kotlinx.serialization.Serializable(with = ServiceFailure.class)
public interface FuseFile extends RemoteCall {
    /**
     * Unlike the other interfaces here, this one is serialized through ServiceFailure rather than
     * RemoteInterfaceSerializer.
     */
    public static final SerializerHolderB2 Companion = SerializerHolderB2.INSTANCE;
    /**
     * Registration happens when the interface is initialized. This field always holds true.
     */
    public static final boolean registered = registerProxy();

    Object write(long offset, byte[] data, kotlin.coroutines.Continuation continuation) throws Throwable;

    Object setFlags(int flags, kotlin.coroutines.Continuation continuation) throws Throwable;

    Object release(kotlin.coroutines.Continuation continuation) throws Throwable;

    Object open(kotlin.coroutines.Continuation continuation) throws Throwable;

    Object read(long offset, int length, kotlin.coroutines.Continuation continuation) throws Throwable;

    Object flush(kotlin.coroutines.Continuation continuation) throws Throwable;

    /** Runs a call the device makes on this file by code (FuseFileStub's codes). */
    default Object invoke(int code, Object[] args, SuspendResume call) throws Throwable {
        return fusefile.FuseFileStub.INSTANCE.onTransact(this, code, args, call);
    }

    @Override
    default Object invoke(int code, Object[] args, kotlin.coroutines.Continuation continuation) throws Throwable {
        return invoke(code, args, new SuspendResume(continuation));
    }

    /**
     * Registers a proxy factory for IFuseFile (registry name as given), returning
     * {@code true} for the {@code registered} flag.
     */
    static boolean registerProxy() {
        HashMap map = SerializerRegistry.serializerCache;
        // The key is the interface name plus "$Proxy", paired with RemoteFuseFile. Factory code is
        // 22.
        android.support.v4.media.session.b_2.f("com.fennetix.elvilio.sharedfolder.IFuseFile$Proxy",
                binder.InterfaceBindings.create(
                        FuseFile.class, "com.fennetix.elvilio.sharedfolder.IFuseFile", RemoteFuseFile.class), new ProxyFactory(22));
        return true;
    }
}
