package app.device2

/** Name and label a memory-only card of [sn] is created with (a pending load or the previous card). */
data class CardSourceEntry(val sn: String, val name: String, val label: String)
