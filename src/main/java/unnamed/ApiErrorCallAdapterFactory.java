package unnamed;


import com.beltezo.http.ApiCall;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.Executor;

/**
 * Adapts service methods declared as NetworkCall or ApiCall into ExecutorNetworkCall instances
 * that run with the given executor.
 */
public class ApiErrorCallAdapterFactory extends Call2.CallAdapterFactory {

  public final Executor executor;

  public ApiErrorCallAdapterFactory(Executor executor) {
    this.executor = executor;
  }

  public static ApiErrorCallAdapterFactory create(Executor executor) {
    return new ApiErrorCallAdapterFactory(executor);
  }

  @Override
  public Call2<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
    Class<?> rawType = getRawType(returnType);
    if (rawType != NetworkCall.class && rawType != ApiCall.class) {
      // Returning null declines this return type, so another factory can handle it.
      return null;
    }
    if (!(returnType instanceof ParameterizedType)) {
      throw new IllegalStateException("ApiErrorCall return type must be parameterized "
          + "as ApiErrorCall<Foo> or ApiErrorCall<? extends Foo>");
    }
    // The response type is the upper bound of the first type argument. For example, NetworkCall<?
    // extends Foo> gives Foo.
    final Type responseType = getParameterUpperBound(0, (ParameterizedType) returnType);
    return new Call2<Object, NetworkCall<Object>>() {
      @Override
      public Type getResponseType() {
        return responseType;
      }

      @Override
      public NetworkCall<Object> adapt(final HttpCall<Object> objectHttpCall) {
        return new ExecutorNetworkCall<>(objectHttpCall, responseType, annotations, retrofit, executor);
      }
    };
  }
}
