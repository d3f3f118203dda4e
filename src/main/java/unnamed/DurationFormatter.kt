/*
 * Declares a contract that turns a timeout value into display text.
 */
package unnamed

public interface DurationFormatter : kotlinx.coroutines.h {
    public fun formatDuration(timeout: Long) : String
}
