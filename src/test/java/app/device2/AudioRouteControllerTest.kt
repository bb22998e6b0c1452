package app.device2

import android.app.Application
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.media.AudioPort
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.AudioDeviceInfoBuilder
import org.robolectric.util.ReflectionHelpers

/**
 * The audio route and mute (AudioRouteController): outputs come from AudioManager's device
 * callbacks, the selected one is stored per device and picked again on the next start, mute is
 * stored and only a change is published.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class AudioRouteControllerTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val audioManager = app.getSystemService(AudioManager::class.java)

    /** An output as the platform reports one: the builder leaves the port's role unset, an output is a sink. */
    private fun output(type: Int): AudioDeviceInfo = AudioDeviceInfoBuilder.newBuilder().setType(type).build().also {
        ReflectionHelpers.setField(ReflectionHelpers.getField<Any>(it, "mPort"), "mRole", AudioPort.ROLE_SINK)
    }

    private val earpiece = output(AudioDeviceInfo.TYPE_BUILTIN_EARPIECE)
    private val speaker = output(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER)
    private val headset = output(AudioDeviceInfo.TYPE_BLUETOOTH_A2DP)
    private val viewModel = UsbDeviceViewModel(app)

    /** A card as the app builds one, after its stored values and the platform's outputs are in. */
    private fun card(sn: String): DeviceConfig {
        val config = DeviceConfig(viewModel, app, sn, StorageMode.PERSISTENT)
        settle()
        return config
    }

    private fun settle() {
        repeat(20) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() }
    }

    @Test
    fun selectedOutputIsStoredAndPickedAgainOnTheNextStart() {
        listOf(earpiece, speaker, headset).forEach { shadowOf(audioManager).addOutputDevice(it, false) }
        // Registering the card's callback reports the outputs already there.
        val first = card("route-1")
        val monitor = first.audioDeviceMonitor
        // Outputs are listed in preference order; with nothing stored the first is picked.
        assertEquals(listOf(headset, speaker, earpiece), monitor.sourceState.status.value)
        assertEquals(headset, monitor.selectedDevice.value)
        assertEquals(listOf(headset), monitor.connectedDevices.value)

        runBlocking { first.selectDevicesOfType(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER) }
        settle()
        assertEquals(speaker, monitor.selectedDevice.value)

        // The next start picks the stored speaker though the headset ranks first.
        val again = card("route-1")
        assertEquals(speaker, again.audioDeviceMonitor.selectedDevice.value)

        // Removing the selected output falls back to the first left; a new headset takes over.
        shadowOf(audioManager).removeOutputDevice(speaker, true)
        settle()
        assertEquals(headset, again.audioDeviceMonitor.selectedDevice.value)
        assertFalse(again.audioDeviceMonitor.sourceState.status.value.contains(speaker))
    }

    @Test
    fun muteIsStoredAndOnlyAChangeIsPublished() {
        val config = card("mute-1")
        val monitor = config.audioDeviceMonitor
        assertFalse(monitor.muteState.value)
        runBlocking { config.setMute(true) }
        assertTrue(monitor.muteState.value)
        runBlocking { assertTrue(monitor.deviceEvents.first()) }
        assertTrue(card("mute-1").audioDeviceMonitor.muteState.value)
        runBlocking { config.setMute(false) }
        assertFalse(card("mute-1").audioDeviceMonitor.muteState.value)
    }
}
