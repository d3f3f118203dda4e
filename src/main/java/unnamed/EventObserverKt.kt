/*
 * Subscribes the lifecycle owner to the named events, passing each event's name and Bundle to
 * action.
 */
package unnamed

import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import com.beltezo.vendor.events.EventLiveData
import kotlin.Pair

fun LifecycleOwner.observeEvents(
    vararg events: String,
    group: String = "",
    action: (Pair<String, Bundle>) -> Unit
) {
    EventLiveData(*events, group = group).observe(this) { action(it) }
}
