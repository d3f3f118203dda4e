/*
 * Swaps the process's Instrumentation for a wrapper using reflection, so that activity creation
 * passes through HookedInstrumentation. hook reads the static current ActivityThread, takes its
 * instrumentation field, wraps that value and writes the wrapper back into the same field. The
 * wrapper's newActivity hands the work to the wrapped original. hook depends on the ActivityThread
 * already existing in the process.
 */
package unnamed

import android.app.Activity
import android.app.Instrumentation
import android.content.Intent

object ActivityThreadHooker {
    @JvmStatic
    fun hook() {
        try {
            val activityThreadClass = Class.forName("android.app.ActivityThread")
            val currentActivityThreadField =
                activityThreadClass.getDeclaredField("sCurrentActivityThread")
            currentActivityThreadField.isAccessible = true
            // The static field is read with a null receiver. If no thread is set yet, this yields
            // null, and the instance-field read that follows throws, which lands in the catch.
            val currentActivityThread = currentActivityThreadField[null]
            val mInstrumentationField =
                activityThreadClass.getDeclaredField("mInstrumentation")
            mInstrumentationField.isAccessible = true
            val instrumentation =
                mInstrumentationField[currentActivityThread] as Instrumentation
            val evilInstrumentation = HookedInstrumentation(instrumentation)
            mInstrumentationField[currentActivityThread] = evilInstrumentation
        } catch (e: Exception) {
            // A reflection failure only prints the stack trace. Nothing is written before the last
            // step, so the original instrumentation stays in place and the app keeps running.
            e.printStackTrace()
        }
    }

    class HookedInstrumentation(private val instrumentation: Instrumentation) :
        Instrumentation() {
        @Throws(ClassNotFoundException::class, IllegalAccessException::class, InstantiationException::class)
        override fun newActivity(cl: ClassLoader, className: String, intent: Intent): Activity {
            // Construction goes to the wrapped original, so the activity returned is the one it
            // would have built.
            val activity = instrumentation.newActivity(cl, className, intent)
            return activity
        }

        companion object
    }
}
