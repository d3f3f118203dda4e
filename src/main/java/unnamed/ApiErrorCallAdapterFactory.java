/*
 * Retrofit call-adapter factory that claims service methods returning NetworkCall<T> or
 * ApiCall<T>. It wraps the underlying Retrofit call in an ApiErrorCallImpl that carries the
 * response type, annotations, Retrofit instance and executor, and for NetworkCall it adds an
 * ExecutorNetworkCall around that.
 */
package unnamed;


import com.beltezo.http.ApiCall;
import com.beltezo.http.retrofit.adapter.ApiErrorCallImpl;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.Executor;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;

/**
 * Adapts service methods declared as NetworkCall (into ExecutorNetworkCall) or ApiCall (into
 * ApiErrorCallImpl) instances whose callbacks run with the given executor.
 */
public class ApiErrorCallAdapterFactory extends CallAdapter.Factory {

  public final Executor executor;

  public ApiErrorCallAdapterFactory(Executor executor) {
    this.executor = executor;
  }

  public static ApiErrorCallAdapterFactory create(Executor executor) {
    return new ApiErrorCallAdapterFactory(executor);
  }

  @Override
  public CallAdapter<?, ?> get(Type returnType, final Annotation[] annotations, final Retrofit retrofit) {
    final Class<?> rawType = getRawType(returnType);
    if (rawType != NetworkCall.class && rawType != ApiCall.class) {
      // Returning null lets Retrofit ask its other registered factories.
      return null;
    }
    if (!(returnType instanceof ParameterizedType)) {
      throw new IllegalStateException("ApiErrorCall return type must be parameterized "
          + "as ApiErrorCall<Foo> or ApiErrorCall<? extends Foo>");
    }
    // For NetworkCall<? extends Foo> this yields Foo, the type the body converter must produce.
    final Type responseType = getParameterUpperBound(0, (ParameterizedType) returnType);
    return new CallAdapter<Object, Object>() {
      @Override
      public Type responseType() {
        return responseType;
      }

      @Override
      public Object adapt(final Call<Object> call) {
        ApiErrorCallImpl<Object> apiCall = new ApiErrorCallImpl<>(call, responseType, annotations, retrofit, executor);
        // ApiCall methods get the ApiErrorCallImpl itself; NetworkCall methods get it wrapped.
        return rawType == ApiCall.class ? apiCall : new ExecutorNetworkCall<>(apiCall);
      }
    };
  }
}
