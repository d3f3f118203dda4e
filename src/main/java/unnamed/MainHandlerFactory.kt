/*
 * Builds main-thread Handlers, preferring async ones, and wraps the main-looper Handler in a
 * HandlerContext exposed as mainHandlerContext.
 */
package unnamed

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import androidx.annotation.VisibleForTesting
import kotlinx.coroutines.android.HandlerContext

internal object MainHandlerFactory {
  @Volatile
  private var choreographer: Choreographer? = null

  @JvmField
  val mainHandlerContext: DelayedDispatcher? =
    runCatching { HandlerContext(createHandler(Looper.getMainLooper(), true)) }.getOrNull()

  @VisibleForTesting
  @JvmStatic
  fun createHandler(looper: Looper, async: Boolean): Handler {
    return when {
      !async -> Handler(looper)
      // On API 28+ the createAsync factory is called through reflection. Older versions try the
      // hidden (Looper, Callback, boolean) constructor with async set to true.
      Build.VERSION.SDK_INT >= Build.VERSION_CODES.P -> {
        Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java).invoke(null, looper) as Handler
      }
      else -> {
        try {
          Handler::class.java.getDeclaredConstructor(Looper::class.java, Handler.Callback::class.java, Boolean::class.javaPrimitiveType)
            .newInstance(looper, null, true)
        } catch (t: NoSuchMethodException) {
          // No async constructor available, fall back to a synchronous handler
          Handler(looper)
        }
      }
    }
  }

  @JvmStatic
  fun createHandlerContext(handler: Handler, name: String?): DelayedDispatcher =
    HandlerContext(handler, name)
}
