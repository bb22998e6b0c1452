/*
 * Builds a Handler for a given Looper, preferring an asynchronous one through reflection. Loading
 * the object builds such a handler for the main looper and turns it into a coroutine dispatcher.
 * The result is discarded, and any failure during that step is swallowed.
 */
package app.mainthread

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import kotlinx.coroutines.android.asCoroutineDispatcher
import java.lang.reflect.Constructor
import java.lang.reflect.Method

/**
 * ## 主线线程处理工具类，封装了主线线程的操作实现
 * 1. 创建主线线程 Handler 实例
 */
object MainHandler {
    @Volatile
    private var choreographer: Choreographer? = null

    init {
        try {
            createHandler(Looper.getMainLooper()).asCoroutineDispatcher()
        } catch (throwable: Throwable) {
            // Ignored
        }
    }

    /**
     * Reflection failures on the API 28+ path are not caught and propagate to the caller.
     */
    @JvmStatic
    fun createHandler(looper: Looper): Handler {
        return if (Build.VERSION.SDK_INT >= 28) {
            // Reflectively calls the static `createAsync(Looper)` on API 28 and above.
            val loop_method: Method = Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
            loop_method.invoke(null, looper) as Handler
        } else {
            try {
                // Hidden constructor that creates an asynchronous handler on older platforms
                val loop_construct: Constructor<Handler> = Handler::class.java.getDeclaredConstructor(
                    Looper::class.java, Handler.Callback::class.java, Boolean::class.javaPrimitiveType
                )
                loop_construct.newInstance(looper, null, java.lang.Boolean.TRUE)
            } catch (ignore: NoSuchMethodException) {
                Handler(looper)
            }
        }
    }
}
