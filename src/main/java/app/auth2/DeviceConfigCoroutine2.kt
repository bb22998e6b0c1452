package app.auth2

internal suspend fun DeviceFragment.deviceConfigCoroutine2() {
    deviceConfig.dataStore.data.collect { config ->
        val serverIp = config?.config?.get("server_ip")?.toString() ?: return@collect
        xposedCoroutine(serverIp)
    }
}
