package app.device

/** One toggle row of a device's settings panel, matched by its shown label when clicked. */
class SettingItem(val label: String)
