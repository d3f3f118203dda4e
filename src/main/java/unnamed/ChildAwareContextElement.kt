/*
 * Context element contract that copies itself, or merges with an overwriting element, for child
 * coroutines.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

public interface ChildAwareContextElement<S> : ss9<S> {

    public fun mergeForChild(overwritingElement: CoroutineContext.Element): CoroutineContext

    public fun copyForChild(): ChildAwareContextElement<S>
}
