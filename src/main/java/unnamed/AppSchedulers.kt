package unnamed

import io.reactivex.Scheduler

/** The io scheduler of [SchedulerProvider], under the name some callers use. */
object AppSchedulers {

    @JvmStatic
    fun getIo(): Scheduler = SchedulerProvider.io()

    @JvmStatic
    fun io(): Scheduler = SchedulerProvider.io()
}
