/*
 * Wraps a password-binding fragment as a suspend function of a coroutine scope, so a launcher can
 * start it and have it call the fragment's submitPassword.
 */
package app.auth2

import com.fennetix.elvilio.client.app.ui.fragment.BindPasswordFragment
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

internal class BindPasswordCoroutine2(
    private val fragment: BindPasswordFragment,
) : suspend (CoroutineScope) -> Unit {

    /** The launchers' form (BindPasswordKeyListener): the fragment and an unused completion. */
    constructor(fragment: BindPasswordFragment, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) : this(fragment)

    /**
     * The scope argument is ignored; invoking only delegates to run.
     */
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        fragment.submitPassword()
    }
}
