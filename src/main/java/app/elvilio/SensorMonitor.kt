package app.elvilio

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import app.auth.TaskRunner
import app.transport.ServiceClient

/**
 * The phone's sensors for the device. The device reports in an int of bit flags which sensors it wants
 * ([BitFlags]) and raises its sensor-state signal when they change; the "Sensor" thread (TaskRunner kind 12) polls
 * every 50 ms, re-reads the flags when the signal is up, registers or unregisters the listeners to match, and sends
 * the phone's [proximityState] (the motion state the listeners keep) to the device as command 13.
 */
class SensorMonitor(context: Context, @JvmField val device: ServiceClient) {
    @JvmField
    val sensorManager: SensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager

    /** The device's sensor-state signal: open while it has new sensor flags for the phone to read. */
    @JvmField
    val stateChannel: QrCodeGate = signal(device)

    /** The sensor flags the device last reported; none until it first does. */
    @Volatile
    @JvmField
    var sessionState: BitFlags = BitFlags.NONE

    /** The readings sent to the device: accelerometer, light, proximity, gyroscope and magnetometer. */
    @JvmField
    val proximityState = MotionState()

    // The registered listeners, one per sensor the device asks for; null while that sensor is off. The names
    // follow the flags' order of registration in the polling loop, not the sensors they hold: gyroscopeListener
    // holds the light sensor's, magnetometerListener the gyroscope's and lightListener the magnetometer's.
    @JvmField var accelerometerListener: SensorEventListener? = null
    @JvmField var gyroscopeListener: SensorEventListener? = null
    @JvmField var proximityListener: SensorEventListener? = null
    @JvmField var magnetometerListener: SensorEventListener? = null
    @JvmField var lightListener: SensorEventListener? = null

    /** Set by [close]; the polling thread stops at its next pass. */
    @Volatile
    @JvmField
    var closed = false

    private val thread: Thread = Thread(TaskRunner(12, this), "Sensor")

    init {
        thread.start()
    }

    /**
     * Registers the proximity listener (20 ms sampling) when the phone has a proximity sensor; the sensor's
     * maximum range goes into the state beside the distance. A failed registration leaves the listener null so
     * the next pass tries again.
     */
    fun registerProximityListener() {
        val proximity = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY) ?: return
        val sink = SensorSink(this, 4)
        proximityListener = sink
        synchronized(proximityState) {
            proximityState.maxSpeedY = proximity.maximumRange
        }
        if (!sensorManager.registerListener(sink, proximity, 20000)) {
            proximityListener = null
        }
    }

    /** Stops the polling thread and unregisters every listener. */
    fun close() {
        closed = true
        for (listener in listOf(accelerometerListener, gyroscopeListener, proximityListener, magnetometerListener, lightListener)) {
            if (listener != null) sensorManager.unregisterListener(listener)
        }
        accelerometerListener = null
        gyroscopeListener = null
        proximityListener = null
        magnetometerListener = null
        lightListener = null
    }

    companion object {
        /**
         * The device's sensor-state signal on the link: which of the link's status bits carries it is chosen (bit 2),
         * no file gives it.
         */
        @JvmStatic
        fun signal(device: ServiceClient): QrCodeGate = (device.endpoint as ElviLioConnection).statusBit2
    }
}
