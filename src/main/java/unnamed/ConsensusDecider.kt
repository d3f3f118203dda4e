/*
 * Lets concurrent callers agree on one decision for an effect. The first value stored through a
 * compare-and-set wins, and every later apply reuses it. apply proposes only while no decision
 * exists, then always passes the agreed result to onDecided.
 */
package unnamed

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

abstract class ConsensusDecider<T> : Effect() {
    /**
     * Starts as NO_DECISION; AtomicReferenceFieldUpdater requires the field to be volatile.
     */
    @Volatile
    private var _consensus: Any? = Sentinels.NO_DECISION

    abstract fun propose(affected: T): Any?

    abstract fun onDecided(affected: T, failure: Any?): Unit

    @Suppress("UNCHECKED_CAST")
    final override fun apply(affected: Any?): Any? {
        var decision = CONSENSUS_UPDATER.get(this)

        if (decision === Sentinels.NO_DECISION) {
            // Two threads can both propose here; decideOnce keeps only the first stored value, so
            // a losing proposal is discarded.
            decision = decideOnce(propose(affected as T))
        }

        onDecided(affected as T, decision)
        return decision
    }

    fun decideOnce(decision: Any?): Any? {
        val consensus = CONSENSUS_UPDATER.get(this)
        if (consensus !== Sentinels.NO_DECISION) {
            return consensus
        }

        return if (CONSENSUS_UPDATER.compareAndSet(this, Sentinels.NO_DECISION, decision)) {
            decision
        } else {
            // The compare-and-set failed, so another thread stored a decision first; return that
            // one.
            CONSENSUS_UPDATER.get(this)
        }
    }

    companion object {
        @JvmField
        val CONSENSUS_UPDATER =
            AtomicReferenceFieldUpdater.newUpdater(
                ConsensusDecider::class.java,
                Any::class.java,
                "_consensus"
            )
    }
}
