package unnamed

/** The log tag of the app's route handling (HomeActivity logs a bad invite link under it). */
object RouterLogger {
    const val TAG = "RouterLogger"
}
