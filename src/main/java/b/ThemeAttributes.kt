package b

import app.elvilio.DocumentsMetadata
import app.elvilio.ISharedFolderProvider

/**
 * Merged class. The app's own member here is [e]: the device's calls on the phone's shared-folder provider
 * by transaction code, as SharedFolderStub sends them. A listing (code 3) travels wrapped in
 * DocumentsMetadata, null staying null.
 */
object ThemeAttributes {
    @JvmStatic
    suspend fun e(target: ISharedFolderProvider, code: Int, args: Array<out Any?>): Any? = when (code) {
        1 -> target.getRootFolder()
        2 -> target.queryInfo(args[0] as String)
        3 -> (target.getFileHandle(args[0] as String, args[1] as String?) as java.util.ArrayList<*>?)?.let { DocumentsMetadata(it) }
        4 -> target.openFuseFile(args[0] as String, args[1] as String)
        5 -> target.resolveName(args[0] as String, args[1] as String, args[2] as String)
        6 -> target.removeFolder(args[0] as String)
        7 -> target.getDisplayName(args[0] as String, args[1] as String)
        8 -> target.resolvePath(args[0] as String, args[1] as String, args[2] as String)
        9 -> target.getFilePath(args[0] as String, args[1] as String)
        10 -> target.getFileInfo(args[0] as String, args[1] as String?)
        else -> throw IllegalArgumentException("Unknown method")
    }
}
