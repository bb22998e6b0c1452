package app.hardware.usb

import android.media.AudioDeviceInfo
import android.support.v4.media.session.b_2

/** The route this audio output stands for (earpiece, speaker, Bluetooth, wired headset or unknown). */
val AudioDeviceInfo.routing: AudioRoute
    get() = b_2.y(this)
