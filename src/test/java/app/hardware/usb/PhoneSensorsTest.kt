package app.hardware.usb

import android.hardware.Sensor
import android.hardware.SensorManager
import java.nio.ByteBuffer
import java.nio.ByteOrder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.SensorEventBuilder

/** The booted device asks for the phone's accelerometer; the phone's readings reach it as command 13. */
class PhoneSensorsTest : LauncherBootedTest() {
    @Test
    fun theDeviceGetsTheAccelerometerItAskedFor() {
        start()
        val manager = activity.getSystemService(SensorManager::class.java)
        val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
        shadowOf(manager).addSensor(accelerometer)
        os.phone.askSensors(1)
        waitFor("the accelerometer listener") { shadowOf(manager).listeners.isNotEmpty() }
        shadowOf(manager).sendSensorEventToListeners(
            SensorEventBuilder.newBuilder(accelerometer, floatArrayOf(0.5f, 9.75f, 1.25f)).build())
        val motion = waitFor("the reading on the device") {
            os.phone.motion?.let { ByteBuffer.wrap(it).order(ByteOrder.LITTLE_ENDIAN) }?.takeIf { it.getFloat(4) == 9.75f }
        }
        assertEquals(listOf(0.5f, 9.75f, 1.25f), listOf(motion.getFloat(0), motion.getFloat(4), motion.getFloat(8)))
    }
}
