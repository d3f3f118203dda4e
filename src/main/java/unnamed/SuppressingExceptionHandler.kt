/*
 * Adds a suppressed exception with Throwable.addSuppressed when the SDK level read by reflection
 * is 19 or higher, or unknown, and otherwise defers to the superclass.
 */
package unnamed

open class SuppressingExceptionHandler : SuppressedExceptions() {

    override fun addSuppressedCompat(cause: Throwable, exception: Throwable) {
        if (isSdkAtLeast(sdk = 19)) {
            cause.addSuppressed(exception)
        } else {
            super.addSuppressedCompat(cause, exception)
        }
    }

    fun isSdkAtLeast(sdk: Int): Boolean {
        val sdkInt = SdkVersionHolder.SDK_INT
        // Null, meaning the level could not be read or was not positive, counts as supported.
        return sdkInt == null || sdkInt >= sdk
    }

    object SdkVersionHolder {
        @JvmField
        val SDK_INT: Int? = run {
            runCatching {
                Class.forName("android.os.Build${'$'}VERSION")
                    .getField("SDK_INT")
                    .get(null) as? Int
            }
            .getOrNull()
            ?.takeIf { it > 0 }
        }
    }
}
