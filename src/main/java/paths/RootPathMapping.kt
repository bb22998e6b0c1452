package paths

/** Path tests for FileProvider roots. */
object RootPathMapping {
    /** Whether the canonical [filePath] lies under [rootPath] (or is it): "/x/files/a" is under "/x/files", "/x/filesb" is not. */
    @JvmStatic
    fun isUnderRoot(filePath: String, rootPath: String): Boolean {
        val root = rootPath.trimEnd('/')
        return filePath == root || filePath.startsWith("$root/")
    }
}
