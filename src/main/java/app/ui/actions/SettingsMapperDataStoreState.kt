package app.ui.actions

import kotlinx.coroutines.flow.FlowCollector

/**
 * DataStore's mapping of its internal read state (Data, ReadException, Final, UnInitialized) onto its data flow,
 * which R8 merged into SettingsMapper as kind 14, moved out of it as it stood. No app code reaches kind 14
 * (StepFlowAdapter makes kinds 1 to 13, ObjectHolder kind 0), and DataStore's state classes are package-private
 * in the real library, so this stays out of the build (build/not-compiling.txt).
 */
internal class SettingsMapperDataStoreState(val downstream: FlowCollector<Any?>, val kind: Int) {
    suspend fun emit(value: Any?) {
        when (kind) {
            14 -> {
                // A failure result rethrows its stored cause, and any state other than success or
                // failure throws, so only a success value ever reaches downstream.
                val result = value as Z.c0_2
                when (result) {
                    is Z.U_2 -> throw result.b
                    is Z.c_2 -> downstream.emit(result.b)
                    is Z.S_2, is Z.e0_2 -> throw IllegalStateException(
                        "This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542"
                    )
                    else -> throw NoWhenBranchMatchedException()
                }
            }
        }
    }
}
