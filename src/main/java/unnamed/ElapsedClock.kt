package unnamed

abstract class ElapsedClock {
    companion object {
        /**
         * A single static field shared by every subclass instance. It starts at 0.
         */
        @JvmStatic
        var timestamp: Long = 0
    }

    abstract var isReady: Boolean

    abstract val isBusy: Boolean
}
