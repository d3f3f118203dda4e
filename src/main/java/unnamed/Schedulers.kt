package unnamed

import io.reactivex.Scheduler

/** The background schedulers of [SchedulerProvider], under the name some callers use. */
object Schedulers {

    @JvmStatic
    fun io(): Scheduler = SchedulerProvider.io()

    @JvmStatic
    fun getIo(): Scheduler = SchedulerProvider.io()

    @JvmStatic
    fun getComputation(): Scheduler = SchedulerProvider.getComputation()
}
