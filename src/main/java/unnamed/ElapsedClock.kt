package unnamed

abstract class ElapsedClock {
    companion object {
        /**
         * A single static field shared by every subclass instance. It starts at 0.
         */
        @JvmStatic
        var timestamp: Long = 0

        /** The same counter, under the name the items read and advance for their ids. */
        @JvmStatic
        var nextId: Long
            get() = timestamp
            set(value) {
                timestamp = value
            }
    }

    abstract var isReady: Boolean

    abstract val isBusy: Boolean
}
