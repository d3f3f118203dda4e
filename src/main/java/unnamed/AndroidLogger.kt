/*
 * Implements LogPrinter; the lazy debug overload runs its message block, and the throwable
 * overload builds a stack-trace string through Log.
 */
package unnamed

import android.util.Log

class AndroidLogger : LogPrinter {
    override fun d(tag: String, msgBlock: Function0<String>) {
        msgBlock()
    }

    override fun e(tag: String, msg: String) {
    }

    override fun d(tag: String, msg: String) {
    }

    override fun e(tag: String, e: Throwable) {
        Log.getStackTraceString(e)
    }

}
