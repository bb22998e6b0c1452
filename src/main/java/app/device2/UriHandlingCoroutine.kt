package app.device2

import android.net.Uri
import android.support.v4.media.session.t

suspend fun UriHandlingCoroutine(fragment: RootViewModel, uri: Uri) {
    fragment.backupStore.t(UriWriteContinuation(fragment, uri, null))
}
