package resource;

import app.elvilio.ProxyContext;
import app.elvilio.SizedResource;
import ipc.RemoteCall;
import kotlin.coroutines.Continuation;

/**
 * A device object reached through a proxy that answers by method code (transact); here the device's captured
 * persist log (com.fennetix.elvilio.persist_log.ICapturedPersistLog).
 */
public interface Resource extends RemoteCall, SizedResource {
    String getDescriptor();

    int getVersion();

    Object transact(int code, Object[] args, ProxyContext context);

    @Override
    default int getCode() {
        return getVersion();
    }

    @Override
    default String getName() {
        return getDescriptor();
    }

    @Override
    default Object invoke(int code, Object[] args, Continuation continuation) {
        return transact(code, args, new ProxyContext(continuation));
    }
}
