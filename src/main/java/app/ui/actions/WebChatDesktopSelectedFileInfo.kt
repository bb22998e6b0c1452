package app.ui.actions

/** A file picked for a desktop dialog, as reported back to the desktop: its token, name, MIME type and size. */
data class WebChatDesktopSelectedFileInfo(
    @JvmField val token: String,
    @JvmField val fileName: String,
    @JvmField val mimeType: String,
    @JvmField val fileSize: Long
) {
    /** The file's size in bytes; negative when unknown. */
    val size: Long get() = fileSize
}
