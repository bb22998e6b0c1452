package app.update

import android.content.Context
import androidx.core.content.FileProvider
import java.io.File

/**
 * The roots a FileProvider authority shares, as FileProvider itself parses them from the
 * provider's <paths> meta-data; AppUpdateActivity.installApk builds the APK's content URI from them.
 */
class ProviderPaths(val authority: String, val roots: Map<String, File>) {
    companion object {
        @JvmStatic
        fun of(context: Context, authority: String): ProviderPaths {
            // FileProvider keeps its parsed strategy private; it is read through reflection.
            val getPathStrategy = FileProvider::class.java.getDeclaredMethod(
                "getPathStrategy", Context::class.java, String::class.java, Int::class.javaPrimitiveType)
            getPathStrategy.isAccessible = true
            val strategy = getPathStrategy.invoke(null, context, authority, 0)
                ?: throw IllegalArgumentException("No FileProvider for $authority")
            val rootsField = strategy.javaClass.getDeclaredField("mRoots")
            rootsField.isAccessible = true
            @Suppress("UNCHECKED_CAST")
            return ProviderPaths(authority, HashMap(rootsField.get(strategy) as Map<String, File>))
        }
    }
}
