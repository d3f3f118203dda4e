package unnamed

/**
 * App Session 状态
 */
class SessionState {
    companion object {
        /**
         * One value shared by the whole process through the companion. It reads 0 until something
         * writes it.
         */
        var lastActiveTime: Long = 0L

        /** When the last sync run that was not started by adding a transaction failed (BackgroundSyncTask). */
        @JvmField
        var lastSyncFailedTime: Long = 0L
    }
}
