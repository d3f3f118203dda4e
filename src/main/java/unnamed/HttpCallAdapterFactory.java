package unnamed;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.Executor;
import okhttp3.Request;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Adapts service methods declared as HttpCall (the app's call type) onto the Retrofit call under
 * them; enqueue callbacks run with the given executor. Stand-in: nothing in the tree adapted
 * HttpCall, so every such method failed with "Unable to create call adapter".
 */
public class HttpCallAdapterFactory extends CallAdapter.Factory {

  public final Executor executor;

  public HttpCallAdapterFactory(Executor executor) {
    this.executor = executor;
  }

  public static HttpCallAdapterFactory create(Executor executor) {
    return new HttpCallAdapterFactory(executor);
  }

  @Override
  public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
    if (getRawType(returnType) != HttpCall.class) {
      return null;
    }
    if (!(returnType instanceof ParameterizedType)) {
      throw new IllegalStateException("HttpCall return type must be parameterized "
          + "as HttpCall<Foo> or HttpCall<? extends Foo>");
    }
    final Type responseType = getParameterUpperBound(0, (ParameterizedType) returnType);
    return new CallAdapter<Object, Object>() {
      @Override
      public Type responseType() {
        return responseType;
      }

      @Override
      public Object adapt(Call<Object> call) {
        return new RetrofitHttpCall<>(call, executor);
      }
    };
  }

  static final class RetrofitHttpCall<T> implements HttpCall<T> {
    private final Call<T> delegate;
    private final Executor executor;

    RetrofitHttpCall(Call<T> delegate, Executor executor) {
      this.delegate = delegate;
      this.executor = executor;
    }

    @Override
    public Response<T> execute() throws IOException {
      return delegate.execute();
    }

    @Override
    public void enqueue(final HttpCallback<T> callback) {
      delegate.enqueue(new Callback<T>() {
        @Override
        public void onResponse(Call<T> call, final Response<T> response) {
          executor.execute(() -> callback.onResponse(RetrofitHttpCall.this, response));
        }

        @Override
        public void onFailure(Call<T> call, final Throwable t) {
          executor.execute(() -> callback.onFailure(RetrofitHttpCall.this, t));
        }
      });
    }

    @Override
    public void cancel() {
      delegate.cancel();
    }

    @Override
    public HttpCall<T> clone() {
      return new RetrofitHttpCall<>(delegate.clone(), executor);
    }

    @Override
    public boolean isCanceled() {
      return delegate.isCanceled();
    }

    @Override
    public Request request() {
      return delegate.request();
    }
  }
}
