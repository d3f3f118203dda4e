package unnamed

import kotlin.sequences.SequencesKt__SequencesKt

/**
 * Open class extending SequencesKt__SequencesKt that adds no members of its own.
 */
open class SequenceHelpers : SequencesKt__SequencesKt()
