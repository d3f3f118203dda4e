/*
 * Forwards events to a receiver held only through a weak reference, so the wrapper does not keep
 * it alive. Once that receiver is collected, events are dropped and the group is empty. Supported
 * keys are read once, at construction.
 */
package unnamed

import android.os.Bundle
import java.lang.ref.WeakReference

/**
 * 包装弱引用监听事件
 */
class WeakEventReceiver(target: GroupedEventReceiver) : GroupedEventReceiver {
    private val targetRef: WeakReference<GroupedEventReceiver> = WeakReference(target)

    private val events = target.getSupportedKeys()

    override fun onReceive2(event: String, eventArgs: Bundle) {
        targetRef.get()?.onReceive2(event, eventArgs)
    }

    override fun getGroup(): String {
        return targetRef.get()?.getGroup() ?: ""
    }

    override fun getSupportedKeys(): Array<String> {
        return events
    }
}
