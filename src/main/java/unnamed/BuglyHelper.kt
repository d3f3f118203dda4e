/*
 * Initialization stub whose init only writes a debug log line.
 */
package unnamed

import android.app.Application

object BuglyHelper {
    @JvmStatic
    fun init(context: Application){
        LogHelper.logDebug("BuglyHelper", "bugly init...mock")
    }
}
