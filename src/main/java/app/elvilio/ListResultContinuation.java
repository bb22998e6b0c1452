/*
 * Resumption object for RemoteBackupProxy.getSessionInfo. It stores the resumed value and sets
 * label's sign bit before re-entering that method with itself.
 */
package app.elvilio;

import java.util.ArrayList;

public final class ListResultContinuation extends G5.c_2 {
    public Object result;
    public int label;
    public final RemoteBackupProxy owner;

    public ListResultContinuation(RemoteBackupProxy remoteBackupProxy, G5.c_2 continuation) {
        super(continuation);
        this.owner = remoteBackupProxy;
    }

    @Override
    public final Object p(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object sessionInfo = this.owner.getSessionInfo(this);
        // The suspension marker is passed straight up. Any other result is cast to ArrayList and
        // wrapped in a BackupRepoList.
        if (sessionInfo == F5.a.COROUTINE_SUSPENDED) {
            return sessionInfo;
        }
        return new BackupRepoList((ArrayList) sessionInfo);
    }
}
