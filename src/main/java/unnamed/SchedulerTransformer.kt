/*
 * Shared transformer that subscribes and unsubscribes on the IO scheduler and delivers results on
 * the main scheduler.
 */
package unnamed

import io.reactivex.Observable
import io.reactivex.ObservableTransformer

object SchedulerTransformer : ObservableTransformer<Any, Any> {
    override fun apply(upstream: Observable<Any>): Observable<Any> {
        return upstream.subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(SchedulerProvider.mainScheduler())
    }
}
