/*
 * Looks up ScheduledThreadPoolExecutor.setRemoveOnCancelPolicy once by reflection and applies it
 * when possible.
 */
package unnamed

import java.lang.reflect.Method
import java.util.concurrent.Executor
import java.util.concurrent.ScheduledThreadPoolExecutor

internal object ScheduledExecutorCompat {
  @JvmField
  val removeOnCancelPolicyMethod: Method? = runCatching {
    ScheduledThreadPoolExecutor::class.java.getMethod("setRemoveOnCancelPolicy", Boolean::class.javaPrimitiveType)
  }.getOrNull()

  /**
   * Returns true only when the executor is a ScheduledThreadPoolExecutor, the method was found and
   * the call did not throw.
   */
  @JvmStatic
  fun trySetRemoveOnCancelPolicy(executor: Executor): Boolean = try {
    val method = removeOnCancelPolicyMethod
    if (executor is ScheduledThreadPoolExecutor && method != null) {
      method.invoke(executor, true)
      true
    } else false
  } catch (throwable: Throwable) {
    false
  }
}
