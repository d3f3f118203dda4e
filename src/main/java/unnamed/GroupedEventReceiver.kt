/*
 * Contract for receivers that take named events with Bundle extras and report a group and their
 * supported keys.
 */
package unnamed

import android.os.Bundle

interface GroupedEventReceiver {
    fun onReceive2(event: String, extras: Bundle)
    fun getGroup(): String
    fun getSupportedKeys(): Array<String>
}
