package unnamed

import kotlin.coroutines.intrinsics.createCoroutineUnintercepted

fun <T> buildIterator(block: suspend SequenceCollector<T>.() -> Unit): Iterator<T> {
    val iterator = SequenceBuilderIterator<T>()
    // the iterator acts both as the receiver and as the completion of the producing coroutine
    iterator.nextStep = block.createCoroutineUnintercepted(receiver = iterator, completion = iterator)
    return iterator
}

/**
 * Each iterator calls buildIterator again, so the block reruns from its start per iteration.
 */
fun <T> buildSequence(block: suspend SequenceCollector<T>.() -> Unit): Sequence<T> =
    Sequence { buildIterator(block) }
