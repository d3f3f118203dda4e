/*
 * Converter factory that passes request body conversion to a ConverterFactories instance and
 * answers every response body request with a new JsonResponseConverter.
 */
package unnamed;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class ApiConverterFactory extends g92.a_2 {
    public ConverterFactories delegate;

    public ApiConverterFactory() {
        delegate = ConverterFactories.create();
    }

    @Override
    public g92<?, RequestBody> c(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, gt7 retrofit) {
        return delegate.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
    }

    @Override
    public g92<ResponseBody, ?> d(Type type, Annotation[] annotations, gt7 retrofit) {
        // Type and annotations are ignored, so every response type gets the same converter kind.
        return new JsonResponseConverter();
    }
}
