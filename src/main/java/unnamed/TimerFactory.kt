/*
 * Creates a java.util.Timer with the given daemon flag, naming its thread only when a name is
 * given.
 */
@file:JvmName("TimerFactory")

package unnamed

import java.util.Timer

internal fun create(name: String?, isDaemon: Boolean): Timer {
    return if (name == null) Timer(isDaemon) else Timer(name, isDaemon)
}
