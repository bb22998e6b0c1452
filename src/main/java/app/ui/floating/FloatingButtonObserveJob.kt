/*
 * Subscribes the floating button to its view model's sessions flow and suspends for as long as
 * that collection runs. Each emitted value goes to a mode 1 collector.
 */
package app.ui.floating

import com.fennetix.elvilio.client.app.ui.widget.FloatingButton

class FloatingButtonObserveJob(private val button: FloatingButton) {
    suspend fun observe() {
        val sessionsFlow = button.getViewModel().getSessionsFlow()
        val floatingButtonStateCollector: FloatingButtonStateCollector = FloatingButtonStateCollector(button, 1)
        sessionsFlow.collect(floatingButtonStateCollector)
    }
}
