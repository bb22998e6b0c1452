package app.media

import android.media.AudioDeviceInfo

/**
 * Where a player's sound goes: the output it was routed to ([device], null for the system's choice) and when
 * (elapsed realtime, ms). AacDecoder keeps the last one it applied.
 */
class OutputState(@JvmField val device: AudioDeviceInfo?, @JvmField val routedAt: Long)
