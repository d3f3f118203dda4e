/*
 * Returns a new, empty ThreadLocal on every call; each thread reads null until it sets a value.
 */
package unnamed

/**
 * 创建新的 [ThreadLocal]
 */
fun <T> createThreadLocal(
    name: Symbol
): ThreadLocal<T> {
    return ThreadLocal<T>()
}
