package unnamed;

import com.beltezo.http.retrofit.adapter.RxCallAdapter;

import io.reactivex.Single;
import java.lang.annotation.Annotation;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;

/**
 * Single results whose errors arrive mapped by mapError (an ApiError for HTTP failures).
 */
public class ReactiveSourceCallAdapter extends RxCallAdapter<Single<?>> {

    public final Class<?> rawType;

    public ReactiveSourceCallAdapter(Retrofit retrofit, Annotation[] annotations, CallAdapter<Object, Object> delegate, Class<?> rawType) {
        super(retrofit, annotations, delegate);
        this.rawType = rawType;
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public Single<?> wrapResult(Single<?> result) {
        return ((Single) result).onErrorResumeNext(
                (io.reactivex.functions.Function<Throwable, Single>) throwable -> Single.error(mapError(throwable)));
    }
}
