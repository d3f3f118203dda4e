package unnamed

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * The schedulers the app's Rx chains run on: io and computation for background work, the
 * Android main thread for results.
 */
object SchedulerProvider {

    @get:JvmName("mainSchedulerValue")
    val mainScheduler: Scheduler
        get() = AndroidSchedulers.mainThread()

    @JvmStatic
    fun getMainScheduler(): Scheduler = AndroidSchedulers.mainThread()

    @JvmStatic
    fun mainScheduler(): Scheduler = AndroidSchedulers.mainThread()

    @JvmStatic
    fun mainThread(): Scheduler = AndroidSchedulers.mainThread()

    @JvmStatic
    fun getMainThreadScheduler(): Scheduler = AndroidSchedulers.mainThread()

    @JvmStatic
    fun io(): Scheduler = io.reactivex.schedulers.Schedulers.io()

    @JvmStatic
    fun getIo(): Scheduler = io.reactivex.schedulers.Schedulers.io()

    @JvmStatic
    fun ioScheduler(): Scheduler = io.reactivex.schedulers.Schedulers.io()

    @JvmStatic
    fun single(): Scheduler = io.reactivex.schedulers.Schedulers.single()

    @JvmStatic
    fun getComputation(): Scheduler = io.reactivex.schedulers.Schedulers.computation()

    @JvmStatic
    fun computation(): Scheduler = io.reactivex.schedulers.Schedulers.computation()

    @JvmStatic
    fun background(): Scheduler = io.reactivex.schedulers.Schedulers.io()
}
