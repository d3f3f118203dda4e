package unnamed

import android.os.SystemClock
import android.view.View

/**
 * Click listener that ignores a click coming less than [interval] ms after the last one it ran,
 * so a double tap opens a screen or sends a request once.
 */
fun <T : View> T.setOnSingleClickListener(interval: Long = 500L, block: (T) -> Unit) {
    var last = 0L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (now - last >= interval) {
            last = now
            block(this)
        }
    }
}

fun <T : View> T.setDebounceOnClickListener(block: (T) -> Unit) = setOnSingleClickListener(block = block)

fun <T : View> T.clickWithTrigger(block: (T) -> Unit) = setOnSingleClickListener(block = block)

fun <T : View> T.onClickDelay(block: (T) -> Unit) = setOnSingleClickListener(block = block)

fun <T : View> T.clicks(block: (T) -> Unit) = setOnSingleClickListener(block = block)
