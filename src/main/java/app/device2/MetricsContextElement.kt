package app.device2

import io.opentelemetry.context.Context
import io.opentelemetry.context.Scope
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement

/**
 * Carries an OpenTelemetry context through a coroutine: it is made current on whichever thread
 * the coroutine resumes, and the previous one is restored when it suspends.
 */
class MetricsContextElement(private val context: Context) : ThreadContextElement<Scope> {
    companion object Key : CoroutineContext.Key<MetricsContextElement>

    override val key: CoroutineContext.Key<*> get() = Key

    override fun updateThreadContext(context: CoroutineContext): Scope = this.context.makeCurrent()

    override fun restoreThreadContext(context: CoroutineContext, oldState: Scope) = oldState.close()
}
