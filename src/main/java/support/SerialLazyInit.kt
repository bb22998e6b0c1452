package support

import android.content.Context
import androidx.datastore.preferences.preferencesDataStoreFile

/**
 * A lazy initializer picked by kind, over one target. Kind 2 (ClientApplication) names the file
 * of the app's preferences DataStore, datastore/settings.preferences_pb under the files directory.
 */
class SerialLazyInit(
    @JvmField val kind: Int,
    @JvmField val target: Any,
) : () -> Any {
    override fun invoke(): Any =
        when (kind) {
            2 -> (target as Context).preferencesDataStoreFile("settings")
            // The camera server's CameraManager, fetched on first use.
            7 -> (target as app.elvilio.CameraServer).context.getSystemService(android.hardware.camera2.CameraManager::class.java)
            // The mic queue dropped a frame to make room (BatteryEventQueue's eviction): counted in the mic's statistics.
            8 -> (target as app.elvilio.MicAacEncoder).metrics.micDrops.addSample(1f)
            else -> throw IllegalArgumentException("SerialLazyInit kind $kind has no initializer")
        }
}
