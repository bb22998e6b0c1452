/*
 * Runs an auth-flow action on the IO dispatcher. When it yields true, the function starts
 * DelayedFetchCoroutine in the root view model's scope and returns true without waiting for that
 * fetch to finish.
 */
package app.device2

import androidx.lifecycle.viewModelScope
import app.elvilio.AuthFlowAction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

suspend fun CheckAndLaunchCoroutine(viewModel: AppViewModel): Boolean {
    // The `!!` throws a NullPointerException here if the provider has no auth flow.
    val authFlow = viewModel.sessionProvider.getAuthFlow()!!
    if (withContext(Dispatchers.IO, AuthFlowAction(authFlow, null, 2)) as Boolean) {
        viewModel.rootViewModel.viewModelScope.launch { DelayedFetchCoroutine(viewModel) }
        return true
    }
    return false
}
