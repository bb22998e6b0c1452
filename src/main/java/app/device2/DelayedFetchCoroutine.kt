package app.device2

import h7.A

suspend fun DelayedFetchCoroutine(viewModel: AppViewModel) {
    A(10000L) { FetchStateCoroutine(viewModel) }
}
