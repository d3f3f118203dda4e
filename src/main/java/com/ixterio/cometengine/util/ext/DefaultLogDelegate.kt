package com.ixterio.cometengine.util.ext

import android.util.Log

internal class DefaultLogDelegate : LogDelegate {

    override fun logLazy(tag: String, msgBlock: () -> String) {
        // The message is built but not written anywhere.
        msgBlock()
    }

    override fun d(tag: String, msg: String) {
        // No output.
    }

    override fun e(tag: String, msg: String) {
        // No output.
    }

    override fun e(tag: String, e: Throwable) {
        Log.getStackTraceString(e)
    }
}
