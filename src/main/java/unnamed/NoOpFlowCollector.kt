package unnamed

/**
 * for dropping all values that have come from upstream
 */
internal class NoOpFlowCollector private constructor() : lj3<Any?> {
    override suspend fun emit(value: Any?) {
    }

    companion object {
        /**
         * Single shared instance; the private constructor prevents others, and emit discards every
         * value.
         */
        val instance = NoOpFlowCollector()
    }
}
