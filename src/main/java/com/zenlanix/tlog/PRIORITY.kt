package com.zenlanix.tlog

/**
 * Priority constant for the println method; values referenced from android.util.Log
 */
enum class PRIORITY( val priority: Int) {
     /**
      * Only these four levels exist; VERBOSE and ASSERT have no constant.
      */
     DEBUG(android.util.Log.DEBUG), INFO(android.util.Log.INFO), WARN(
        android.util.Log.WARN), ERROR(android.util.Log.ERROR)
}
