package unnamed;

import io.reactivex.Observable;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import javax.annotation.Nullable;

public class ReactiveAdapterFactory extends Call2.CallAdapterFactory {

  public final CallAdapterProvider delegate;

  public ReactiveAdapterFactory(CallAdapterProvider callFactory) {
    this.delegate = callFactory;
  }

  public static ReactiveAdapterFactory create(final CallAdapterProvider callFactory) {
    return new ReactiveAdapterFactory(callFactory);
  }

  /**
   * Returns null to decline when there is no delegate or the delegate gives no adapter. It also
   * declines when the raw return type is not AbstractSource, Observable or ReactiveSource.
   */
  @Nullable
  @Override
  public Call2<?, ?> get(final Type returnType, final Annotation[] annotations, final Retrofit retrofit) {
    if (delegate == null) {
      return null;
    }

    final Call2<?, ?> delegatedAdapter = delegate.adapt(returnType, annotations, retrofit);

    if (delegatedAdapter == null) {
      return null;
    }

    final Class<?> returnedClass = rawTypeOf(returnType);
    if (returnedClass == AbstractSource.class) {
      return new ErrorMappingCallAdapter(retrofit,annotations, delegatedAdapter);
    } else if (returnedClass == Observable.class || returnedClass == ReactiveSource.class) {
      // Observable and ReactiveSource must be declared with a type argument, since a raw type
      // fails the ParameterizedType cast. The first argument's raw class goes to the adapter.
      final Class<?> rawType = rawTypeOf(parameterTypeOf(0, (ParameterizedType) returnType));

      if (returnedClass == Observable.class) {
        return new ObservableCallAdapter(retrofit,annotations, delegatedAdapter, rawType);
      } else {
        return new ReactiveSourceCallAdapter(retrofit,annotations, delegatedAdapter, rawType);
      }
    }

    return null;
  }
}
