package app.keyinput

import app.keymap.Key

/** One key event for the device: the mapped [key], what it did and when (the phone's event time, ms of uptime). */
data class RemoteKeyEvent(val key: Key, val action: KeyAction, val timestamp: Long)
