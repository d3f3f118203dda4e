/*
 * Handles response types declared as Optional<X>. It asks retrofit for the converter of X and
 * wraps it in OptionalBodyConverter, which turns a null result from that converter into an empty
 * Optional. For every other declared type, responseBodyConverter returns null.
 */
package unnamed;

import j$.util.Optional;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import javax.annotation.Nullable;

import okhttp3.ResponseBody;

import org.codehaus.mojo.animal_sniffer.IgnoreJRERequirement;

/**
 * 处理Optional类型
 */
@IgnoreJRERequirement
public final class OptionalCallAdapterFactory extends Converter.Factory {
    public static final Converter.Factory INSTANCE = new OptionalCallAdapterFactory();

    @Override
    public @Nullable Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
                                                                      Retrofit retrofit) {
        if (getRawType(type) != Optional.class) {
            return null;
        }

        // Assumes Optional was declared with a type argument. A raw Optional type is not a
        // ParameterizedType, and this cast then throws ClassCastException.
        Type enclosedType = Converter.Factory.getParameterUpperBound(0, (ParameterizedType) type);
        Converter<ResponseBody, ?> delegate = retrofit.responseBodyConverter(enclosedType, annotations);

        return new OptionalBodyConverter<>(delegate);
    }

    @IgnoreJRERequirement
    public static final class OptionalBodyConverter<T> implements Converter<ResponseBody, Optional<T>> {
        public final Converter<ResponseBody, T> delegate;

        public OptionalBodyConverter(Converter<ResponseBody, T> delegate) {
            this.delegate = delegate;
        }

        @Override
        public Optional<T> convert(ResponseBody value) throws IOException {
            return Optional.ofNullable(delegate.convert(value));
        }
    }
}
