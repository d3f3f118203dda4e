/*
 * Lets a blocked thread be interrupted when this object is invoked as a callback, and lets that
 * thread later stop waiting without keeping a stray interrupt. A single int state changes only by
 * compare-and-set. It moves from active to done through cancelWait, or from active through
 * interrupting to interrupted through invoke and interruptThread. Whichever call wins the race
 * decides the outcome, and the other sees the final state and returns.
 */
package unnamed

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

class InterruptibleBlockingWaiter(job: kotlinx.coroutines.n) : kotlin.jvm.functions.Function1<Throwable?, Unit> {
    /**
     * The thread that constructs the waiter is the one interruptThread interrupts, whichever
     * thread calls it.
     */
    private val thread = Thread.currentThread()
    private val job: kotlinx.coroutines.n
    /**
     * Set by registerHandle. cancelWait disposes it only when it wins the move from active to
     * done.
     */
    private var disposableHandle: ew2? = null

    @Volatile
    private var _state = 0
    override fun invoke(cause: Throwable?) {
        interruptThread(cause)
    }

    /** Registers this waiter as a handler on [job] and keeps the returned handle. */
    fun registerHandle() {
        disposableHandle = job.m(true, true, this)
        var state: Int
        // Returns once the state is active, interrupting or interrupted. A done state throws
        // through illegalState, so this must run before cancelWait.
        do {
            state = STATE_UPDATER.get(this)
            when (state) {
                STATE_ACTIVE -> if (STATE_UPDATER.compareAndSet(this, state, STATE_ACTIVE)) return
                STATE_INTERRUPTING, STATE_INTERRUPTED -> return
                else -> illegalState(state)
            }
        } while (true)
    }

    fun cancelWait() {
        loop@ while (true) {
            val state = STATE_UPDATER.get(this)
            when (state) {
                STATE_INTERRUPTING -> continue@loop // spin until the interrupt has been delivered
                STATE_INTERRUPTED -> {
                    // Clear interrupted state in case of concurrent interrupt
                    Thread.interrupted()
                    return
                }
                STATE_ACTIVE -> if (STATE_UPDATER.compareAndSet(
                            this,
                            state,
                            STATE_DONE
                        )
                ) {
                    disposableHandle?.dispose()
                    return
                }
                else -> illegalState(state)
            }
        }
    }

    fun interruptThread(cause: Throwable?) {
        loop@ while (true) {
            val state = STATE_UPDATER.get(this)
            when (state) {
                STATE_ACTIVE -> if (STATE_UPDATER.compareAndSet(
                            this,
                            state,
                            STATE_INTERRUPTING
                        )
                ) break@loop
                STATE_DONE, STATE_INTERRUPTING,
                STATE_INTERRUPTED -> return
                else -> illegalState(state)
            }
        }
        // We are now in STATE_INTERRUPTING, thread can be interrupted
        thread.interrupt()
        // INTERRUPTED is published only after interrupt() has run. This lets cancelWait, spinning
        // on INTERRUPTING, clear exactly this interrupt afterwards.
        STATE_UPDATER.set(this, STATE_INTERRUPTED)
    }

    fun illegalState(state: Int): Nothing {
        throw IllegalStateException("Illegal state $state")
    }

    companion object {
        private const val STATE_ACTIVE = 0
        private const val STATE_DONE = 1
        private const val STATE_INTERRUPTING = 2
        private const val STATE_INTERRUPTED = 3

        /**
         * Needs _state to be a volatile Int field with that exact name. Renaming it makes the
         * updater fail when the companion initialises.
         */
        private val STATE_UPDATER = AtomicIntegerFieldUpdater.newUpdater(InterruptibleBlockingWaiter::class.java, "_state")
    }

    init {
        this.job = job
    }
}
