/*
 * Describes a channel by its id and a Context-resolved name, plus a per-config check that may
 * throw IOException.
 */
package unnamed

import android.content.Context
import java.io.IOException

interface ChannelInfo {

    fun getChannelId(): String

    fun getChannelName(context: Context): String

    @Throws(IOException::class)
    fun isEnabledForConfig(context: Context, config: String): Boolean
}
