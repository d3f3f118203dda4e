/*
 * Keeps two tag strings and a debug flag as process-wide mutable state.
 */
package unnamed

class AppStateHolder {
    companion object {
        var primaryTag = ""
        var secondaryTag = ""
        var debugEnabled = false
    }
}
