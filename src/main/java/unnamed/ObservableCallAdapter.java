package unnamed;

import com.beltezo.http.retrofit.adapter.RxCallAdapter;

import io.reactivex.Observable;
import java.lang.annotation.Annotation;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;

/**
 * Observable results whose errors arrive mapped by mapError (an ApiError for HTTP failures).
 */
public class ObservableCallAdapter extends RxCallAdapter<Observable<?>> {

    public final Class<?> rawType;

    public ObservableCallAdapter(Retrofit retrofit, Annotation[] annotations, CallAdapter<Object, Object> delegate, Class<?> rawType) {
        super(retrofit, annotations, delegate);
        this.rawType = rawType;
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public Observable<?> wrapResult(Observable<?> result) {
        return ((Observable) result).onErrorResumeNext(
                (io.reactivex.functions.Function<Throwable, Observable>) throwable -> Observable.error(mapError(throwable)));
    }
}
