/*
 * Base for main-thread coroutine dispatchers that expose an immediate variant. It validates a
 * parallelism limit but returns itself, and toString names it by identity against
 * Dispatchers.Main.
 */
package unnamed

import kotlinx.coroutines.CoroutineDispatcher

public abstract class MainDispatcher : CoroutineDispatcher() {
    /**
     * 主调度器对应的立即执行版本。
     */
    public abstract val immediate: MainDispatcher

    override fun limitedParallelism(parallelism: Int): CoroutineDispatcher {
        parallelism.checkParallelism()
        // No limited view is created; the same dispatcher is returned.
        return this
    }

    /**
     * 返回对调度器的描述。
     *
     * 对 [Dispatchers.Main] 及其 immediate 版本返回特殊名称，否则返回 null。
     */
    public fun describe(): String? {
        val main = Dispatchers.Main
        if (this === main) return "Dispatchers.Main"
        // A main dispatcher without an immediate variant may throw here; that counts as no match.
        val immediateDispatcher = try {
            main.immediate
        } catch (e: UnsupportedOperationException) {
            null
        }
        if (this === immediateDispatcher) return "Dispatchers.Main.immediate"
        return null
    }

    override fun toString(): String = describe() ?: "${simpleClassName()}@${hexAddress()}"
}
