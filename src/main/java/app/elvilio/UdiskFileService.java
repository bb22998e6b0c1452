package app.elvilio;

import android.system.ErrnoException;
import emoji.CloseUtils;
import ipc.RemoteCall;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;

/**
 * Remote file service interface, registered statically via {@code registerProxy()}.
 */
@kotlinx.serialization.Serializable(with = RemoteInterfaceSerializer.class)
public interface UdiskFileService extends RemoteCall {
    public static final SerializerCompanion6 Companion = SerializerCompanion6.INSTANCE;
    /**
     * Registration happens when the interface is initialized. This field always holds true.
     */
    public static final boolean registered = registerProxy();

    Object readFile(String path, kotlin.coroutines.Continuation continuation) throws IOException;

    Object writeFile(String path, long offset, byte[] data, kotlin.coroutines.Continuation continuation)
            throws ErrnoException, IOException;

    Object deleteFile(String path, kotlin.coroutines.Continuation continuation) throws IOException;

    Object openFile(String path, kotlin.coroutines.Continuation continuation) throws FileNotFoundException;

    Object exists(String path, kotlin.coroutines.Continuation continuation);

    Object readAt(String path, long offset, int length, kotlin.coroutines.Continuation continuation) throws IOException;

    Object getStatus(kotlin.coroutines.Continuation continuation) throws IOException;

    // The same calls by the names and call forms of the phone's implementation (DocumentFileSystem, a backup
    // repository's blob folder), which gets each call with the caller's ProxyContext. A service that implements only
    // the names above answers them through these.

    default Object list(String path, kotlin.coroutines.Continuation continuation) {
        return exists(path, continuation);
    }

    default Object writeFile(String path, long offset, byte[] data, ProxyContext call) throws ErrnoException, IOException {
        return writeFile(path, offset, data, (kotlin.coroutines.Continuation) call);
    }

    default Object readFile(String path, ProxyContext call) throws IOException {
        return readFile(path, (kotlin.coroutines.Continuation) call);
    }

    default Object getStatus(ProxyContext call) throws IOException {
        return getStatus((kotlin.coroutines.Continuation) call);
    }

    /** Runs a call made on the service by code (UdiskFileServiceStub's codes). */
    default Object invoke(int code, Object[] args, ProxyContext call) throws Throwable {
        return udiskfile.UdiskFileServiceStub.INSTANCE.onTransact(this, code, args, call);
    }

    /**
     * Registers a proxy factory for the interface, so calls from clients are
     * forwarded to the remote service.
     */
    static boolean registerProxy() {
        HashMap map = SerializerRegistry.serializerCache;
        // The same string is used as the interface name and, with "$Proxy" appended, as the key.
        // Keep both in sync. Factory code is 7.
        android.support.v4.media.session.b_2.f("aae1684c99baddd9aee61d298f9cd16c00234a6a6a7574ed4818c245f8ede5f9$Proxy",
                CloseUtils.b(UdiskFileService.class, "aae1684c99baddd9aee61d298f9cd16c00234a6a6a7574ed4818c245f8ede5f9", RemoteBlobStore.class), new ProxyFactory(7));
        // Reading each Companion field initializes BlobMetadata and BlobIterator together with
        // this registration.
        BlobMetadata.Companion.getClass();
        BlobIterator.Companion.getClass();
        return true;
    }
}
