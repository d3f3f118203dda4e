package unnamed

import io.reactivex.Observable as Observable2
import io.reactivex.ObservableTransformer as RxTransformer

object SchedulerTransformer : RxTransformer<Any, Any> {
    override fun apply(upstream: Observable2<Any>): Observable2<Any> {
        // Subscription and disposal run on io, and results are delivered on the main scheduler.
        return upstream.subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(SchedulerProvider.mainScheduler())
    }
}
