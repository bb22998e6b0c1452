package app.ui.actions

import app.device2.DeviceConfig
import app.device2.FactoryResetProgress
import app.device2.FactoryResetStage

/**
 * Whether the restore screen of the card [deviceConfig] (serial [serialNumber]) stays open: while the card is
 * still among the view model's cards, or while a factory reset of that serial is under way.
 */
class ConfigUpdateBlock(private val serialNumber: String, private val deviceConfig: DeviceConfig) :
    suspend (List<DeviceConfig>, FactoryResetProgress) -> Boolean {

    override suspend fun invoke(cards: List<DeviceConfig>, progress: FactoryResetProgress): Boolean =
        cards.any { it === deviceConfig } ||
            (progress.sn == serialNumber && progress.stage != FactoryResetStage.IDLE)
}
