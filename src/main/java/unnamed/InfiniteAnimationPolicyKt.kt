/*
 * Gives the coroutine-context key of InfiniteAnimationPolicy. getPolicyKey ignores its argument,
 * and the instance property forwards to it.
 */
package unnamed

import androidx.compose.ui.platform.InfiniteAnimationPolicy

import kotlin.coroutines.CoroutineContext

fun getPolicyKey(policy: InfiniteAnimationPolicy): CoroutineContext.Key<*> = InfiniteAnimationPolicy.Key

val InfiniteAnimationPolicy.Key: CoroutineContext.Key<*> get() = getPolicyKey(this)
