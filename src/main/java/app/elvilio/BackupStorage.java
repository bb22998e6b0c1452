package app.elvilio;

import kotlin.coroutines.Continuation;

/**
 * The backup storage interface (IElviLioService, f37c2d…) as the phone's own implementation, BackupStorageProvider,
 * names two of its members: getHash for the interface descriptor (getName) and dispatch for a call the device makes
 * on it by method code (invoke).
 */
public interface BackupStorage extends IElviLioService {
    String getHash();

    Object dispatch(int code, Object[] args, Continuation call);

    @Override
    default String getName() {
        return getHash();
    }

    @Override
    default Object invoke(int code, Object[] args, Continuation continuation) {
        return dispatch(code, args, continuation);
    }
}
