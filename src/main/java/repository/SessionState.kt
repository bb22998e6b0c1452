package repository

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/** The OpenClaw session of one device, publishing its current [SessionStatus] as a state flow. */
class SessionState(initial: SessionStatus = SessionStatus()) {
    private val status = MutableStateFlow(initial)

    val flow: StateFlow<SessionStatus> = status.asStateFlow()

    fun update(transform: (SessionStatus) -> SessionStatus) {
        status.update(transform)
    }
}
