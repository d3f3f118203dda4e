/*
 * Forwards a suppressed exception to ThrowableReporter, but skips it when a throwable would
 * suppress itself.
 */
package unnamed

internal fun Throwable.addSuppressed(exception: Throwable) {
    if (this !== exception) {
        ThrowableReporter.addSuppressed(this, exception)
    }
}
