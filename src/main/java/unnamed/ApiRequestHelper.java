/*
 * Runs the call held in callStrategy and turns its HTTP response into an Observable of the
 * requested type, with work on the io scheduler and results on the main scheduler. A missing
 * strategy, or an exception thrown while starting the call, becomes an Observable that signals
 * only that error, so each path returns a stream.
 */
package unnamed;

import retrofit2.Response;

import io.reactivex.functions.Function;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import okhttp3.ResponseBody;

public class ApiRequestHelper {

    /**
     * Must be set through setCallStrategy before request; it is read on every call.
     */
    public RemoteCallProvider callStrategy;

    public <T> Observable request(final Class<T> type) {
        if (callStrategy == null) {
            return Observable.create(new ObservableOnSubscribe<T>() {
                @Override
                public void subscribe(ObservableEmitter<T> e) throws Exception {
                    e.onError(new Exception("mICallStrategy is null"));
                }
            });
        }
        try {
            // execute is called synchronously here, so an exception it throws is caught below
            // rather than arriving through the stream.
            return callStrategy.execute()
                    .compose(this.<Response<ResponseBody>>getSchedulerTransformer())
                    .map(new Function<Response<ResponseBody>, T>() {
                        @Override
                        public T apply(Response<ResponseBody> response) throws Exception {
                            if (type == null) {
                                return null;
                            }
                            // String is read as raw body text from a successful response,
                            // otherwise null; other types are parsed from the body by JsonUtils3.
                            if (type == String.class) { // return response String
                                return response != null && response.isSuccessful() ? (T) response.body().string() : null;
                            } else {
                                return (T) JsonUtils3.parse(type, response.body());
                            }
                        }
                    });
        } catch (final Exception e) {
            // The caught exception is logged before being re-delivered as the stream's error.
            LogHelper.logCaught("", "base", "CallStrategy", e);
            return Observable.create(new ObservableOnSubscribe<T>() {
                @Override
                public void subscribe(ObservableEmitter<T> emitter) throws Exception {
                    emitter.onError(e);
                }
            });
        }
    }

    public final <T> ObservableTransformer<T, T> getSchedulerTransformer() {
        return schedulerTransformer;
    }

    /**
     * Subscription and disposal run on the io scheduler and items are observed on the main
     * scheduler; one instance is shared by every request.
     */
    public final ObservableTransformer schedulerTransformer = new ObservableTransformer() {
        @Override
        public ObservableSource apply(Observable observable) {
            return observable
                    .subscribeOn(SchedulerProvider.io())
                    .unsubscribeOn(SchedulerProvider.io())
                    .observeOn(SchedulerProvider.getMainScheduler());

        }
    };

    public void setCallStrategy(RemoteCallProvider strategy) {
        this.callStrategy = strategy;
    }
}
