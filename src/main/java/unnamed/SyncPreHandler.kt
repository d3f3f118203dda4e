package unnamed

/**
 * Runs at the start of each sync run (AccountBookSyncManager.doSync), before any book is synced:
 * it notes the run and the network it starts on in the sync log.
 */
object SyncPreHandler {
    fun prepare() {
        AppLogger.info("bookop", "SyncPreHandler", "sync run starts, network type " + NetworkUtils2.getNetworkType(BaseApplication.application))
    }
}
