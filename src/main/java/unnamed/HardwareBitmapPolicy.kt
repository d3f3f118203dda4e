/*
 * Answers both HardwareBitmapGate queries with the constructor flag and ignores the size argument.
 */
package unnamed

import coil.size.e

class HardwareBitmapPolicy(@JvmField val allowHardware: Boolean) : HardwareBitmapGate {
    override fun isSufficient(size: e): Boolean {
        return allowHardware
    }

    override fun isLoaded(): Boolean=allowHardware

}
