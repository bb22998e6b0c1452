package app.device2

import app.elvilio.ListenerContinuation
import k7.m

suspend fun FetchStateCoroutine(viewModel: AppViewModel) {
    viewModel.sessionProvider.readyFlow.m(ListenerContinuation(2, null, 1))
}
