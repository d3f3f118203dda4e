/*
 * Chooses a converter by declared type. Request types that are RequestBody pass through unchanged,
 * and response types are matched in turn against ResponseBody, Void and then Unit. Each converter
 * is a stateless singleton reached through INSTANCE. The factory itself keeps only the
 * kotlinSupported flag, which persists for the factory's lifetime.
 */
package unnamed;

import kotlin.Unit;
import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import javax.annotation.Nullable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * Supplies built-in converters for RequestBody, ResponseBody, Void and Unit. It returns null
 * for other types so later factories can try.
 */
public final class RetrofitConverterFactory extends Converter.Factory {

    /**
     * Starts true and is set false the first time the Unit comparison fails to load. After that,
     * Unit types are no longer matched and null is returned.
     */
    public boolean kotlinSupported = true;

    @Nullable
    @Override
    public Converter<?, RequestBody> requestBodyConverter(
            Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // Compares on the raw type with isAssignableFrom, so subclasses of RequestBody match too.
        return RequestBody.class.isAssignableFrom(AnnotationUtils.getRawType(type))
                ? RequestBodyConverter.INSTANCE
                : null;
    }

    @Nullable
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(
            Type type, Annotation[] annotations, Retrofit retrofit) {
        // Uses exact type comparison, so subclasses of ResponseBody do not match here.
        if (type == ResponseBody.class) {
            return AnnotationUtils.isAnnotationPresent(annotations, Streaming.class)
                    ? StreamingResponseConverter.INSTANCE
                    : BufferingResponseConverter.INSTANCE;
        }
        if (type == Void.class) {
            return VoidResponseConverter.INSTANCE;
        }
        // Touching Unit can throw NoClassDefFoundError when that class cannot be loaded. The
        // flag then stops further attempts.
        if (kotlinSupported) {
            try {
                if (type == Unit.class) {
                    return UnitResponseConverter.INSTANCE;
                }
            } catch (NoClassDefFoundError ignored) {
                kotlinSupported = false;
            }
        }
        return null;
    }

    public static final class VoidResponseConverter implements Converter<ResponseBody, Void> {
        public static final VoidResponseConverter INSTANCE = new VoidResponseConverter();

        @Override public Void convert(ResponseBody value) {
            // The body is closed because its content is discarded, and null is returned.
            value.close();
            return null;
        }
    }

    public static final class RequestBodyConverter implements Converter<RequestBody, RequestBody> {
        public static final RequestBodyConverter INSTANCE = new RequestBodyConverter();

        @Override public RequestBody convert(RequestBody value) {
            return value;
        }
    }

    public static final class StreamingResponseConverter implements Converter<ResponseBody, ResponseBody> {
        public static final StreamingResponseConverter INSTANCE =
                new StreamingResponseConverter();

        /**
         * Returns the body open, leaving the closing to whoever consumes it.
         */
        @Override public ResponseBody convert(ResponseBody value) {
            return value;
        }
    }

    public static final class BufferingResponseConverter implements Converter<ResponseBody, ResponseBody> {
        public static final BufferingResponseConverter INSTANCE = new BufferingResponseConverter();

        @Override public ResponseBody convert(ResponseBody value) throws IOException {
            try {
                // Returns the result of AnnotationUtils.buffer, while the original body is closed
                // in finally whether buffering succeeds or throws.
                return AnnotationUtils.buffer(value);
            } finally {
                value.close();
            }
        }
    }

    public static final class ToStringConverter implements Converter<Object, String> {
        public static final ToStringConverter INSTANCE = new ToStringConverter();

        @Override public String convert(Object value) {
            // Calls toString on the value, so a null value throws NullPointerException.
            return value.toString();
        }
    }

    public static final class UnitResponseConverter implements Converter<ResponseBody, Unit> {
        public static final UnitResponseConverter INSTANCE = new UnitResponseConverter();

        @Override public Unit convert(ResponseBody value) {
            // The body is closed and Unit.INSTANCE returned, since no content is read.
            value.close();
            return Unit.INSTANCE;
        }
    }
}
