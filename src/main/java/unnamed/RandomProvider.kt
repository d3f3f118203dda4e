package unnamed

import kotlin.random.Random

/**
 * Provides [Random] instances, using [PlatformRandom] when the Android platform version is 34 or above.
 */
internal open class RandomProvider : SuppressingExceptionHandler() {

    /**
     * Returns `true` if the version of the Android platform on which the app runs
     * is equal to or greater than [version], or if the version is unknown.
     */
    private fun isVersionAtLeast(version: Int): Boolean {
        val sdkInt = SdkVersion.sdkInt
        // SDK_INT unavailable: treat the requirement as met
        if (sdkInt == null) return true
        return sdkInt >= version
    }

    override fun newRandom(): Random {
        // An unknown platform version also gets PlatformRandom.
        return if (isVersionAtLeast(34)) PlatformRandom() else super.newRandom()
    }

    private object SdkVersion {
        /**
         * Reflection avoids a hard reference to android.os.Build. Any failure, or a value of zero
         * or less, becomes null. It is read once, when the object is first used.
         */
        val sdkInt = try {

            val sdk = Class.forName("android.os.Build\$VERSION")
                .getField("SDK_INT")
                .get(null)

            // only a positive Int is accepted
            (sdk as? Int)
                ?.takeIf { it > 0 }

        } catch (ex: Throwable) {
            null
        }
    }
}
