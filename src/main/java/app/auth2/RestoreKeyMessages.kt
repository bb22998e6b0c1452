package app.auth2

import com.fennetix.elvilio.client.app.ui.fragment.RestoreEnterKeyFragment

// The restore-key screen's two failure messages, for the steps that run them on the main thread
// (RestoreEnterKeyFragment.runAuthTask / runRestoreTask). The bodies are the screen's lambdas,
// RestoreKeyFailureToast and KeyVerificationErrorDisplay; neither suspends.

/** The toast saying the restore could not start (no device or serial to restore). */
internal fun showRestoreKeyFailureToast(fragment: RestoreEnterKeyFragment) {
    RestoreKeyFailureToast(fragment, null).invokeSuspend(Unit)
}

/** The key-verification error under the key input (wrong format or rejected key). */
internal fun showKeyVerificationError(fragment: RestoreEnterKeyFragment) {
    KeyVerificationErrorDisplay(fragment, null).invokeSuspend(Unit)
}
