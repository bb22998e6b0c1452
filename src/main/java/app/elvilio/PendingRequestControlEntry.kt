package app.elvilio

/** A one-shot request control (one carrying an AF trigger) queued for the camera [cameraId]. */
data class PendingRequestControlEntry(
    @JvmField val cameraId: String,
    @JvmField val control: CameraRequestControl,
)
