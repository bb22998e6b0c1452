package app.auth

import kotlinx.coroutines.flow.MutableStateFlow

/** Publishes the view model's latest device list as the main screen's state. */
fun MutableStateFlow<List<Any>>.updateDevices(list: List<*>) {
    value = list.filterNotNull()
}
