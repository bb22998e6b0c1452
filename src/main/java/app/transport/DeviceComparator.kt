package app.transport

import android.media.AudioDeviceInfo
import android.support.v4.media.session.b_2

/**
 * Orders audio outputs by preference (AudioDeviceListener sorts with kind 4): wired headset,
 * Bluetooth, speaker, earpiece, i.e. AudioRoute declared order reversed; ties by device id.
 */
class DeviceComparator(@Suppress("UNUSED_PARAMETER") kind: Int) : Comparator<AudioDeviceInfo> {
    override fun compare(a: AudioDeviceInfo, b: AudioDeviceInfo): Int {
        val byRoute = b_2.y(b).ordinal.compareTo(b_2.y(a).ordinal)
        return if (byRoute != 0) byRoute else a.id.compareTo(b.id)
    }
}
