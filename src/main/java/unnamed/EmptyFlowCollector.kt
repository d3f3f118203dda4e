/*
 * Declares a generic FlowSink of Any? whose constructor only same-module code can call.
 */
package unnamed

public class EmptyFlowCollector<T : Any> internal constructor() : FlowSink<Any?>
