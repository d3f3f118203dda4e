/*
 * Supplies Retrofit request and response body converters chosen per API method. Each lookup first
 * scans the method's annotations for an ApiMethod annotation and builds the converter class it
 * names through that class's public no-argument constructor. Only when that yields nothing does it
 * ask the wrapped delegate factory, and a null result from both lets Retrofit move on to its next
 * registered factory. A new converter instance is created on every lookup; none is cached.
 */
package unnamed;

import retrofit2.Converter;
import retrofit2.Retrofit;
import java.lang.annotation.Annotation;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;

import javax.annotation.Nullable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class AnnotatedConverterFactory2 extends Converter.Factory {

    /**
     * May be null, in which case only converters named by ApiMethod annotations are ever produced.
     */
    public final Converter.Factory delegate;

    public static AnnotatedConverterFactory2 create(Converter.Factory delegate) {
        return new AnnotatedConverterFactory2(delegate);
    }

    public AnnotatedConverterFactory2(Converter.Factory delegate) {
        this.delegate = delegate;
    }

    @Nullable
    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        // Annotation-named converters take priority over the delegate; only the method annotations
        // are searched here, never the parameter annotations.
        Converter<?, RequestBody> converter = getRequestConverter(methodAnnotations);
        if (converter == null && delegate != null) {
            converter = delegate.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
        }

        return converter;
    }

    @Nullable
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Retrofit passes the method's annotations here, so the same ApiMethod annotation drives
        // both directions.
        Converter<ResponseBody, ?> converter = getResponseConverter(annotations);
        if (converter == null && delegate != null) {
            converter = delegate.responseBodyConverter(type, annotations, retrofit);
        }

        return converter;
    }

    /**
     * Returns the converter from the first ApiMethod annotation whose request class is concrete;
     * interface or abstract classes are skipped so later annotations still get a chance. Any
     * reflection failure (no public no-arg constructor, a throwing constructor, a class that is
     * not a Converter) is printed and treated as no match, so the caller falls back to the
     * delegate.
     */
    public final Converter<?, RequestBody> getRequestConverter(Annotation[] annotations) {
        Converter<?, RequestBody> converter;
        for (Annotation annotation : annotations) {
            if (annotation instanceof ApiMethod) {
                try {
                    Class requestClass = ((ApiMethod) annotation).request();
                    if (requestClass != null && !requestClass.isInterface() && !Modifier.isAbstract(requestClass.getModifiers())) {
                        converter = (Converter) requestClass.getConstructor().newInstance();
                        return converter;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }

    /**
     * Same search as getRequestConverter, but reads the response class, with the same skipping and
     * failure rules.
     */
    public final Converter<ResponseBody, ?> getResponseConverter(Annotation[] annotations) {
        Converter<ResponseBody, ?> converter;
        for (Annotation annotation : annotations) {
            if (annotation instanceof ApiMethod) {
                try {
                    Class responseClass = ((ApiMethod) annotation).response();
                    if (responseClass != null && !responseClass.isInterface() && !Modifier.isAbstract(responseClass.getModifiers())) {
                        converter = (Converter) responseClass.getConstructor().newInstance();
                        return converter;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }
}
