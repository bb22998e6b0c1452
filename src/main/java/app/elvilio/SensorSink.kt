package app.elvilio

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener

/**
 * One sensor listener of [SensorMonitor], writing its readings into the monitor's motion state. [kind] 0 is the
 * accelerometer (the state's gravity vector), 1 the gyroscope (its first spring), 2 the light sensor (its offset,
 * in lux), 3 the magnetometer (its second spring) and 4 the proximity sensor (the distance, beside the maximum
 * range). A vector's status follows the sensor's accuracy, whose codes TrackingAccuracy shares with
 * SensorManager's SENSOR_STATUS_* values.
 */
class SensorSink(private val monitor: SensorMonitor, private val kind: Int) : SensorEventListener {

    override fun onSensorChanged(event: SensorEvent) {
        val state = monitor.proximityState
        val values = event.values
        synchronized(state) {
            when (kind) {
                0 -> update(state.gravity, values, event.accuracy)
                1 -> update(state.springX, values, event.accuracy)
                3 -> update(state.springY, values, event.accuracy)
                2 -> state.offset = values[0]
                else -> state.maxSpeedX = values[0]
            }
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
        val state = monitor.proximityState
        synchronized(state) {
            when (kind) {
                0 -> state.gravity.contactStatus = accuracyOf(accuracy)
                1 -> state.springX.contactStatus = accuracyOf(accuracy)
                3 -> state.springY.contactStatus = accuracyOf(accuracy)
            }
        }
    }

    private fun update(vector: ContactVector3, values: FloatArray, accuracy: Int) {
        vector.posX = values[0]
        vector.posY = values[1]
        vector.posZ = values[2]
        vector.contactStatus = accuracyOf(accuracy)
    }

    private fun accuracyOf(accuracy: Int): TrackingAccuracy =
        TrackingAccuracy.entries.firstOrNull { it.code.toInt() == accuracy } ?: TrackingAccuracy.UNRELIABLE
}
