package app.ui.actions

import app.device2.FactoryResetProgress
import app.device2.FactoryResetStage

/**
 * Whether the restore screen of the connected device [serialNumber] stays open: while the device's session is
 * ready and not closed, or while a factory reset of that serial is under way.
 */
class SerialLookupBlock(private val serialNumber: String) :
    suspend (Boolean, Boolean, FactoryResetProgress) -> Boolean {

    override suspend fun invoke(ready: Boolean, closed: Boolean, progress: FactoryResetProgress): Boolean =
        (ready && !closed) || (progress.sn == serialNumber && progress.stage != FactoryResetStage.IDLE)
}
