package unnamed

import io.reactivex.Scheduler

/** The io scheduler of [SchedulerProvider], under the name some callers use. */
object IoSchedulerProvider {

    @JvmStatic
    fun io(): Scheduler = SchedulerProvider.io()

    @JvmStatic
    fun getIo(): Scheduler = SchedulerProvider.io()

    @JvmStatic
    fun ioScheduler(): Scheduler = SchedulerProvider.io()
}
