package app.audio

import android.content.Context
import android.media.AudioDeviceCallback
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.os.Handler
import android.os.Looper
import app.elvilio.DecoderCallback

/**
 * One owner's callbacks for changes of the phone's audio outputs (a headset or a Bluetooth device coming or
 * going). All registries share one AudioManager registration ([instance]), which is held while any callback
 * is registered. Used on the main thread only.
 */
class CallbackRegistry(context: Context, @JvmField val owner: Any?) {
    @JvmField
    val entries = ArrayList<CallbackEntry>()

    init {
        ensureInit()
        if (global == null) global = Global(context.applicationContext)
        instance().registries.add(this)
    }

    /** Adds [callback] once (by identity) and starts watching the outputs if it is the first. */
    fun addCallback(callback: DecoderCallback) {
        ensureInit()
        if (entries.any { it.callback === callback }) return
        entries.add(CallbackEntry(this, callback))
        instance().flush()
    }

    /** The shared AudioManager registration. */
    class Global(context: Context) {
        private val audioManager = context.getSystemService(AudioManager::class.java)
        internal val registries = ArrayList<CallbackRegistry>()
        private var registered = false
        private val deviceCallback = object : AudioDeviceCallback() {
            override fun onAudioDevicesAdded(addedDevices: Array<out AudioDeviceInfo>) = dispatch()

            override fun onAudioDevicesRemoved(removedDevices: Array<out AudioDeviceInfo>) = dispatch()
        }

        /** Registers with the AudioManager while any registry has a callback, and unregisters once none has. */
        fun flush() {
            val wanted = registries.any { it.entries.isNotEmpty() }
            if (wanted && !registered) {
                audioManager.registerAudioDeviceCallback(deviceCallback, Handler(Looper.getMainLooper()))
            } else if (!wanted && registered) {
                audioManager.unregisterAudioDeviceCallback(deviceCallback)
            }
            registered = wanted
        }

        private fun dispatch() {
            val outputs = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)
            for (registry in registries.toList()) {
                for (entry in registry.entries.toList()) entry.callback.onOutputsChanged(registry, outputs)
            }
        }
    }

    companion object {
        private var global: Global? = null

        /** Registries are used on the main thread only; this checks it. */
        @JvmStatic
        fun ensureInit() {
            check(Looper.myLooper() == Looper.getMainLooper()) { "The audio output registry must be used on the main thread" }
        }

        /** The shared registration, made by the first registry. */
        @JvmStatic
        fun instance(): Global = checkNotNull(global) { "No audio output registry yet" }
    }
}

/** One registered callback of a [CallbackRegistry]. */
class CallbackEntry(@JvmField val registry: CallbackRegistry, @JvmField val callback: DecoderCallback)
