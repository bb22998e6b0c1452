package app.ui.actions

/**
 * The desktop's request, relayed by the PlugClaw gateway, to open a file dialog on the phone
 * (wire.TaskRunnable kind 4): its relay id and whether several files may be picked.
 */
data class WebChatDesktopDialogOpenRequest(
    @JvmField val relayId: String,
    @JvmField val multiSelections: Boolean
)
