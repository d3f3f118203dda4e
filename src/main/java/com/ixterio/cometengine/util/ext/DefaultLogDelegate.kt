package com.ixterio.cometengine.util.ext

import android.util.Log
import unnamed.LogDelegate

internal class DefaultLogDelegate : LogDelegate {

    override fun debugLazy(tag: String, msgBlock: () -> String) {
        // The message is built but not written anywhere.
        msgBlock()
    }

    override fun debug(tag: String, msg: String) {
        // No output.
    }

    override fun error(tag: String, msg: String) {
        // No output.
    }

    override fun error(tag: String, e: Throwable) {
        Log.getStackTraceString(e)
    }
}
