package ui

/** Which OpenClaw task overlay the device screen shows over the remote view. */
enum class PanelStatus {
    HIDDEN,
    PANEL,
    MANUAL_PROMPT,
    RESTORE_PROMPT,
    END_PROMPT,
    TASK_RUNNING_STATUS,
    MINIMIZED,
    TAKEOVER_HINT
}
