/*
 * Reads the first stored device config snapshot and converts it to AppConfig.
 */
package app.device2

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

internal suspend fun AudioRouteController.loadDataStep(): AppConfig =
    deviceConfig.storage.data.map { it.toAppConfig() }.first()
