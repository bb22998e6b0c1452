package app.auth2

import com.fennetix.elvilio.client.app.ui.fragment.BindPasswordFragment
import com.fennetix.elvilio.client.app.ui.fragment.RestoreEnterKeyFragment
import com.fennetix.elvilio.client.app.ui.fragment.WaitForElviLioFragment
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

// Coroutine blocks that Java classes of the auth screens launch (waiting page, restore key, bind password).

/** Ends the wait: clears the pending card, emits HOME and returns to the device list. */
class WaitForElviLioHomeNavigation(
    private val fragment: WaitForElviLioFragment,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = waitForElviLioHomeNavigation(fragment)
}

/** Asks the main activity to move on with the system launch (launchSystem guards re-entry). */
class ActivityAwaitBlock(
    private val fragment: WaitForElviLioFragment,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = activityAwaitBlock(fragment)
}

/** The UI steps the boot session posts: the same actions as [WaitForElviLioRunnable]. */
typealias ElviLioUiAction = WaitForElviLioRunnable

/** The restore started from the key screen's confirm button (RestoreEnterKeyLambda, on IO). */
class RestoreEnterKeyCoroutine3(
    private val fragment: RestoreEnterKeyFragment,
    private val key: String,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = restoreEnterKeyCoroutine3(fragment, key)
}

/** Submits the bind password once its sixth character is typed (MultiTextWatcher kind 1). */
class PasswordEnteredCoroutine(
    private val fragment: BindPasswordFragment,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = fragment.submitPassword()
}
