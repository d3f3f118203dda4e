package unnamed

import android.view.View

/**
 * Holds a [view] together with the [job] currently bound to it; the job can be swapped at any time.
 */
internal class ViewJobHolder(
    @JvmField val view: View,
    @Volatile var job: SuspendableValue<out RequestResult>
) : RequestDisposable
