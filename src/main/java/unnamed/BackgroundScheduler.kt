package unnamed

import io.reactivex.Scheduler

/** The io scheduler of [SchedulerProvider], under the name some callers use. */
object BackgroundScheduler {

    @JvmStatic
    fun io(): Scheduler = SchedulerProvider.io()
}
