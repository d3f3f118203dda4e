package unnamed

/**
 * Whether the home screen has finished its first launch in this process (MainActivityV12 sets it
 * once its start-up work has run).
 */
object HomeLaunchState {
    @Volatile
    var isLaunched: Boolean = false
}
