package unnamed

import io.reactivex.Scheduler

/** The background schedulers of [SchedulerProvider], under the name some callers use. */
object BackgroundSchedulers {

    @JvmStatic
    fun getIo(): Scheduler = SchedulerProvider.io()

    @JvmStatic
    fun io(): Scheduler = SchedulerProvider.io()

    @JvmStatic
    fun getSingle(): Scheduler = io.reactivex.schedulers.Schedulers.single()
}
