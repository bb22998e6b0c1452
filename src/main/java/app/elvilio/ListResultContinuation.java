/*
 * Resumption state for a RemoteBackupProxy list call: it re-runs getSessionInfo and wraps the list
 * that call returns in a BackupRepoList.
 */
package app.elvilio;

import java.util.ArrayList;

public final class ListResultContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;
    public final RemoteBackupProxy owner;

    public ListResultContinuation(RemoteBackupProxy remoteBackupProxy, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.owner = remoteBackupProxy;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object sessionInfo = this.owner.getSessionInfo(this);
        // If getSessionInfo suspends again, the suspension marker is passed up unchanged;
        // otherwise the result must be an ArrayList, or the cast throws.
        if (sessionInfo == kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED) {
            return sessionInfo;
        }
        return new BackupRepoList((ArrayList) sessionInfo);
    }
}
