/*
 * Exposes Flow operators from kotlinx.coroutines as plain top-level functions. Each function
 * passes its arguments, in the same order, to a helper in one of the FlowKt__ classes or in
 * FlowContextOps. Every function except ensureActive returns that helper's result unchanged.
 * Suspending lambdas arrive as BinaryFunction or TernaryFunction values whose last parameter is a
 * SuspendContinuation. The functions keep no state and need no call order among themselves:
 * operator entries return a new Flow, and collecting entries take a continuation supplied by the
 * caller.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.flow.FlowKt__BuildersKt
import kotlinx.coroutines.flow.FlowKt__ChannelsKt
import kotlinx.coroutines.flow.FlowKt__CollectKt
import kotlinx.coroutines.flow.FlowKt__CollectionKt
import kotlinx.coroutines.flow.FlowKt__CountKt
import kotlinx.coroutines.flow.FlowKt__DelayKt
import kotlinx.coroutines.flow.FlowKt__DistinctKt
import kotlinx.coroutines.flow.FlowKt__EmittersKt
import kotlinx.coroutines.flow.FlowKt__ErrorsKt
import kotlinx.coroutines.flow.FlowKt__LimitKt
import kotlinx.coroutines.flow.FlowKt__MergeKt
import kotlinx.coroutines.flow.FlowKt__ReduceKt
import kotlinx.coroutines.flow.FlowKt__ShareKt
import kotlinx.coroutines.flow.FlowKt__TransformKt
import kotlinx.coroutines.flow.FlowKt__ZipKt
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.Flow

/*
 * Static entry points that forward to the flow operator implementations.
 * Suspending operators take their continuation explicitly and return its raw result.
 */

public fun fixedPeriodTickerDefault(
    scope: LaunchScope,
    delayMillis: Long,
    initialDelayMillis: Long,
    mask: Int,
    marker: Any?,
): ReceiveChannel<*> = FlowKt__DelayKt.b(scope, delayMillis, initialDelayMillis, mask, marker)

/**
 * The wrapper never calls block itself; it hands the block, which receives a FlowSink to emit
 * into, on to the builder helper.
 */
public fun <T> flow(
    block: BinaryFunction<in FlowSink<in T>, in SuspendContinuation<in Unit>, out Any?>,
): Flow<T> = FlowKt__BuildersKt.b(block)

/**
 * The transform takes one T1, one T2 and a continuation typed R, which matches the element type R
 * of the returned Flow.
 */
public fun <T1, T2, R> flowCombine(
    flow: Flow<out T1>,
    other: Flow<out T2>,
    transform: TernaryFunction<in T1, in T2, in SuspendContinuation<in R>, out Any?>,
): Flow<R> = FlowKt__ZipKt.b(flow, other, transform)

/**
 * With a single argument, Kotlin resolves to this non-vararg overload, so flowOf(x) reaches helper
 * c while flowOf(x, y) reaches helper d.
 */
public fun <T> flowOf(value: T): Flow<T> = FlowKt__BuildersKt.c(value)

/**
 * The values array is spread back into a vararg with *, so the helper sees the same elements in
 * order; a call with no arguments lands here with zero elements.
 */
public fun <T> flowOf(vararg values: T): Flow<T> = FlowKt__BuildersKt.d(*values)

/**
 * flowOn, buffer, bufferDefault and conflate route to FlowContextOps, while every other entry here
 * routes to a FlowKt__ class.
 */
public fun <T> flowOn(flow: Flow<out T>, context: CoroutineContext): Flow<T> =
    FlowContextOps.flowOn(flow, context)

public fun <T> last(flow: Flow<out T>, continuation: SuspendContinuation<in T>): Any? =
    FlowKt__ReduceKt.f(flow, continuation)

/**
 * Same signature as last, including the continuation typed in T; only the helper called differs, g
 * instead of f.
 */
public fun <T> lastOrNull(flow: Flow<out T>, continuation: SuspendContinuation<in T>): Any? =
    FlowKt__ReduceKt.g(flow, continuation)

/**
 * The returned Job is the caller's only handle on what was started in scope, because the wrapper
 * keeps no reference to it.
 */
public fun <T> launchIn(flow: Flow<out T>, scope: LaunchScope): Job =
    FlowKt__CollectKt.d(flow, scope)

public fun <T, R> mapLatest(
    flow: Flow<out T>,
    transform: BinaryFunction<in T, in SuspendContinuation<in R>, out Any?>,
): Flow<R> = FlowKt__MergeKt.a(flow, transform)

/**
 * An Iterable goes to helper b, while the vararg overload below spreads its array into helper c.
 */
public fun <T> merge(flows: Iterable<Flow<out T>>): Flow<T> = FlowKt__MergeKt.b(flows)

public fun <T> merge(vararg flows: Flow<out T>): Flow<T> = FlowKt__MergeKt.c(*flows)

/**
 * The action's Throwable parameter is nullable, unlike the one in catch, so its type admits null
 * as well as a failure.
 */
public fun <T> onCompletion(
    flow: Flow<out T>,
    action: TernaryFunction<in FlowSink<in T>, in Throwable?, in SuspendContinuation<in Unit>, out Any?>,
): Flow<T> = FlowKt__EmittersKt.d(flow, action)

public fun <T> onEach(
    flow: Flow<out T>,
    action: BinaryFunction<in T, in SuspendContinuation<in Unit>, out Any?>,
): Flow<T> = FlowKt__TransformKt.b(flow, action)

public fun <T> onStart(
    flow: Flow<out T>,
    action: BinaryFunction<in FlowSink<in T>, in SuspendContinuation<in Unit>, out Any?>,
): Flow<T> = FlowKt__EmittersKt.e(flow, action)

/**
 * Takes and returns SharedDataFlow rather than Flow, so the result can still be used where a
 * SharedDataFlow is required.
 */
public fun <T> onSubscription(
    flow: SharedDataFlow<out T>,
    action: BinaryFunction<in FlowSink<in T>, in SuspendContinuation<in Unit>, out Any?>,
): SharedDataFlow<T> = FlowKt__ShareKt.e(flow, action)

public fun <T> produceIn(flow: Flow<out T>, scope: LaunchScope): ReceiveChannel<T> =
    FlowKt__ChannelsKt.e(flow, scope)

public fun <T> receiveAsFlow(channel: ReceiveChannel<out T>): Flow<T> = FlowKt__ChannelsKt.f(channel)

/**
 * The bound T : S lets the accumulator be a supertype of the elements. The operation combines an S
 * and a T into an S, and the final continuation is also typed S. For example, with S = Number and
 * T = Int, Int elements fold into a Number.
 */
public fun <S, T : S> reduce(
    flow: Flow<out T>,
    operation: TernaryFunction<in S, in T, in SuspendContinuation<in S>, out Any?>,
    continuation: SuspendContinuation<in S>,
): Any? = FlowKt__ReduceKt.h(flow, operation, continuation)

/**
 * The replay value is forwarded without any check, so any range rule on it belongs to the helper.
 */
public fun <T> shareIn(
    flow: Flow<out T>,
    scope: LaunchScope,
    started: SharingStarted,
    replay: Int,
): SharedDataFlow<T> = FlowKt__ShareKt.f(flow, scope, started, replay)

public fun <T> single(flow: Flow<out T>, continuation: SuspendContinuation<in T>): Any? =
    FlowKt__ReduceKt.i(flow, continuation)

public fun <T> singleOrNull(flow: Flow<out T>, continuation: SuspendContinuation<in T>): Any? =
    FlowKt__ReduceKt.j(flow, continuation)

/**
 * Differs from shareIn in taking an initialValue of type T instead of a replay count, and in
 * returning StateDataFlow.
 */
public fun <T> stateIn(
    flow: Flow<out T>,
    scope: LaunchScope,
    started: SharingStarted,
    initialValue: T,
): StateDataFlow<T> = FlowKt__ShareKt.g(flow, scope, started, initialValue)

/**
 * The count is forwarded without any check here, so negative or zero handling is decided by the
 * helper; the same holds for drop.
 */
public fun <T> take(flow: Flow<out T>, count: Int): Flow<T> = FlowKt__LimitKt.f(flow, count)

public fun <T> takeWhile(
    flow: Flow<out T>,
    predicate: BinaryFunction<in T, in SuspendContinuation<in Boolean>, out Any?>,
): Flow<T> = FlowKt__LimitKt.g(flow, predicate)

/**
 * The continuation is typed C, so the suspended result stands for the same collection type the
 * caller passed as destination.
 */
public fun <T, C : MutableCollection<in T>> toCollection(
    flow: Flow<out T>,
    destination: C,
    continuation: SuspendContinuation<in C>,
): Any? = FlowKt__CollectionKt.a(flow, destination, continuation)

/**
 * Takes the mutable type and returns the SharedDataFlow type, narrowing what callers see;
 * asStateFlow does the same for state flows.
 */
public fun <T> asSharedFlow(flow: MutableSharedDataFlow<T>): SharedDataFlow<T> = FlowKt__ShareKt.a(flow)

public fun <T, R> transformLatest(
    flow: Flow<out T>,
    transform: TernaryFunction<in FlowSink<in R>, in T, in SuspendContinuation<in Unit>, out Any?>,
): Flow<R> = FlowKt__MergeKt.d(flow, transform)

public fun <T> asStateFlow(flow: MutableStateDataFlow<T>): StateDataFlow<T> = FlowKt__ShareKt.b(flow)

public fun <T> withIndex(flow: Flow<out T>): Flow<IndexedItem<T>> = FlowKt__TransformKt.c(flow)

public fun <T> buffer(flow: Flow<out T>, capacity: Int, onBufferOverflow: BufferOverflow): Flow<T> =
    FlowContextOps.buffer(flow, capacity, onBufferOverflow)

/**
 * The mask and marker are passed through untouched. Unlike in buffer, onBufferOverflow is nullable
 * here and the flows are star-projected.
 */
public fun bufferDefault(
    flow: Flow<*>,
    capacity: Int,
    onBufferOverflow: BufferOverflow?,
    mask: Int,
    marker: Any?,
): Flow<*> = FlowContextOps.bufferDefault(flow, capacity, onBufferOverflow, mask, marker)

public fun <T> callbackFlow(
    block: BinaryFunction<in ChannelProducerScope<in T>, in SuspendContinuation<in Unit>, out Any?>,
): Flow<T> = FlowKt__BuildersKt.a(block)

/**
 * The action receives a non-null Throwable together with a FlowSink, so it has a sink to emit into
 * after a failure.
 */
public fun <T> catch(
    flow: Flow<out T>,
    action: TernaryFunction<in FlowSink<in T>, in Throwable, in SuspendContinuation<in Unit>, out Any?>,
): Flow<T> = FlowKt__ErrorsKt.a(flow, action)

/**
 * Unlike the other collecting entries, its continuation is typed Throwable rather than Unit.
 */
public fun <T> catchImpl(
    flow: Flow<out T>,
    collector: FlowSink<in T>,
    continuation: SuspendContinuation<in Throwable>,
): Any? = FlowKt__ErrorsKt.b(flow, collector, continuation)

/**
 * Because the parameter is Flow<*>, the elements stay untyped; the only typed value is the Unit
 * continuation.
 */
public fun collect(flow: Flow<*>, continuation: SuspendContinuation<in Unit>): Any? =
    FlowKt__CollectKt.a(flow, continuation)

public fun <T> collectLatest(
    flow: Flow<out T>,
    action: BinaryFunction<in T, in SuspendContinuation<in Unit>, out Any?>,
    continuation: SuspendContinuation<in Unit>,
): Any? = FlowKt__CollectKt.b(flow, action, continuation)

public fun <T> conflate(flow: Flow<out T>): Flow<T> = FlowContextOps.conflate(flow)

/**
 * Same signature as receiveAsFlow; only the helper called differs, b instead of f.
 */
public fun <T> consumeAsFlow(channel: ReceiveChannel<out T>): Flow<T> = FlowKt__ChannelsKt.b(channel)

public fun <T> count(flow: Flow<out T>, continuation: SuspendContinuation<in Int>): Any? =
    FlowKt__CountKt.a(flow, continuation)

/**
 * Like the first count overload, its continuation is typed Int; this overload adds a suspending
 * predicate.
 */
public fun <T> count(
    flow: Flow<out T>,
    predicate: BinaryFunction<in T, in SuspendContinuation<in Boolean>, out Any?>,
    continuation: SuspendContinuation<in Int>,
): Any? = FlowKt__CountKt.b(flow, predicate, continuation)

public fun <T> distinctUntilChanged(flow: Flow<out T>): Flow<T> = FlowKt__DistinctKt.a(flow)

/**
 * The keySelector takes no continuation, unlike the predicates elsewhere in this file, and K is
 * the type of the key it yields.
 */
public fun <T, K> distinctUntilChangedBy(
    flow: Flow<out T>,
    keySelector: UnaryFunction<in T, out K>,
): Flow<T> = FlowKt__DistinctKt.b(flow, keySelector)

public fun <T> drop(flow: Flow<out T>, count: Int): Flow<T> = FlowKt__LimitKt.c(flow, count)

public fun <T> dropWhile(
    flow: Flow<out T>,
    predicate: BinaryFunction<in T, in SuspendContinuation<in Boolean>, out Any?>,
): Flow<T> = FlowKt__LimitKt.d(flow, predicate)

/**
 * A Flow source goes to FlowKt__CollectKt, while the ReceiveChannel overload below goes to
 * FlowKt__ChannelsKt.
 */
public fun <T> emitAll(
    collector: FlowSink<in T>,
    flow: Flow<out T>,
    continuation: SuspendContinuation<in Unit>,
): Any? = FlowKt__CollectKt.c(collector, flow, continuation)

public fun <T> emitAll(
    collector: FlowSink<in T>,
    channel: ReceiveChannel<out T>,
    continuation: SuspendContinuation<in Unit>,
): Any? = FlowKt__ChannelsKt.c(collector, channel, continuation)

/**
 * Unlike the other entries, this one has a block body: whatever the helper returns is dropped, and
 * Unit comes back.
 */
public fun ensureActive(collector: FlowSink<*>) {
    FlowKt__EmittersKt.b(collector)
}

/**
 * Returns Flow<T> with the same T as its input, so the signature itself does not mark the elements
 * as non-null.
 */
public fun <T> filterNotNull(flow: Flow<out T>): Flow<T> = FlowKt__TransformKt.a(flow)

public fun <T> first(flow: Flow<out T>, continuation: SuspendContinuation<in T>): Any? =
    FlowKt__ReduceKt.a(flow, continuation)

public fun <T> first(
    flow: Flow<out T>,
    predicate: BinaryFunction<in T, in SuspendContinuation<in Boolean>, out Any?>,
    continuation: SuspendContinuation<in T>,
): Any? = FlowKt__ReduceKt.b(flow, predicate, continuation)

public fun <T> firstOrNull(flow: Flow<out T>, continuation: SuspendContinuation<in T>): Any? =
    FlowKt__ReduceKt.c(flow, continuation)

public fun <T> firstOrNull(
    flow: Flow<out T>,
    predicate: BinaryFunction<in T, in SuspendContinuation<in Boolean>, out Any?>,
    continuation: SuspendContinuation<in T>,
): Any? = FlowKt__ReduceKt.d(flow, predicate, continuation)

/**
 * Typed counterpart of fixedPeriodTickerDefault. It returns ReceiveChannel<Unit> instead of a
 * star-projected channel.
 */
public fun fixedPeriodTicker(
    scope: LaunchScope,
    delayMillis: Long,
    initialDelayMillis: Long,
): ReceiveChannel<Unit> = FlowKt__DelayKt.a(scope, delayMillis, initialDelayMillis)
