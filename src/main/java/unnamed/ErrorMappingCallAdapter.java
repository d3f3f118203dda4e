/*
 * Retrofit call adapter for Completable results that leaves successful completion untouched and
 * swaps any error for the one produced by the inherited mapError.
 */
package unnamed;

import com.beltezo.http.retrofit.adapter.RxCallAdapter;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.functions.Function;
import java.lang.annotation.Annotation;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;

public class ErrorMappingCallAdapter extends RxCallAdapter<Completable> {

    public ErrorMappingCallAdapter(Retrofit retrofit, final Annotation[] annotations, CallAdapter<Object, Object> originalCall) {
        super(retrofit, annotations, originalCall);

    }

    /**
     * An error is replaced by the one mapError(throwable) builds, so subscribers receive that
     * error instead.
     */
    @Override  public Completable wrapResult(Completable errorObservable) {

        // onErrorResumeNext turns the mapped throwable back into a failing Completable, so
        // subscribers still see a failure rather than a completion.
        return errorObservable.onErrorResumeNext(new Function<Throwable, CompletableSource>() {
            @Override public CompletableSource apply(Throwable throwable) throws Exception {
                return Completable.error(mapError(throwable));
            }
        });
    }
}
