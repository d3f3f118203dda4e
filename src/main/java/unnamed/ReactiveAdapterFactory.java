package unnamed;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import javax.annotation.Nullable;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;

public class ReactiveAdapterFactory extends CallAdapter.Factory {

  public final CallAdapter.Factory delegate;

  public ReactiveAdapterFactory(CallAdapter.Factory callFactory) {
    this.delegate = callFactory;
  }

  public static ReactiveAdapterFactory create(final CallAdapter.Factory callFactory) {
    return new ReactiveAdapterFactory(callFactory);
  }

  /**
   * Returns null to decline when there is no delegate or the delegate gives no adapter. It also
   * declines when the raw return type is not Completable, Observable or Single.
   */
  @Nullable
  @Override
  @SuppressWarnings("unchecked")
  public CallAdapter<?, ?> get(final Type returnType, final Annotation[] annotations, final Retrofit retrofit) {
    if (delegate == null) {
      return null;
    }

    final CallAdapter<Object, Object> delegatedAdapter = (CallAdapter<Object, Object>) delegate.get(returnType, annotations, retrofit);

    if (delegatedAdapter == null) {
      return null;
    }

    final Class<?> returnedClass = getRawType(returnType);
    if (returnedClass == Completable.class) {
      return new ErrorMappingCallAdapter(retrofit,annotations, delegatedAdapter);
    } else if (returnedClass == Observable.class || returnedClass == Single.class) {
      // Observable and Single must be declared with a type argument, since a raw type
      // fails the ParameterizedType cast. The first argument's raw class goes to the adapter.
      final Class<?> rawType = getRawType(getParameterUpperBound(0, (ParameterizedType) returnType));

      if (returnedClass == Observable.class) {
        return new ObservableCallAdapter(retrofit,annotations, delegatedAdapter, rawType);
      } else {
        return new ReactiveSourceCallAdapter(retrofit,annotations, delegatedAdapter, rawType);
      }
    }

    return null;
  }
}
