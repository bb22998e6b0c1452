package app.device2

import android.support.v4.media.session.t

suspend fun StartSessionCoroutine(fragment: RootViewModel) {
    fragment.backupStore.t(RemovePrefKeyAction(fragment, null))
}
