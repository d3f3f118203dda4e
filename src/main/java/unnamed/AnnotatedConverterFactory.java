/*
 * Lets each Retrofit service method choose its own body converters through an ApiMethod
 * annotation: request converters come from its request class, response converters from its
 * response class. Both lookups scan the annotations, build a fresh converter by reflection on
 * every call and return null when nothing usable is found.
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

/**
 * Builds converters from the classes named in a ApiMethod annotation. Returning null lets
 * Retrofit try its next factory.
 */
public class AnnotatedConverterFactory extends Converter.Factory {
    public static AnnotatedConverterFactory create() {
        return new AnnotatedConverterFactory();
    }

    @Nullable
    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // Only the method annotations are searched; parameterAnnotations are ignored, so ApiMethod
        // must sit on the method itself.
        return findRequestConverter(methodAnnotations);
    }

    @Nullable
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return findResponseConverter(annotations);
    }

    public final Converter<?, RequestBody> findRequestConverter(Annotation[] annotations) {
        // The first ApiMethod naming a concrete class wins; interfaces and abstract classes are
        // passed over, and a class with no public no-argument constructor throws, which is printed
        // before the loop moves on.
        for (Annotation annotation : annotations) {
            if (annotation instanceof ApiMethod) {
                try {
                    Class<?> converterClass = ((ApiMethod) annotation).request();
                    if (converterClass != null && !converterClass.isInterface()) {
                        if (!Modifier.isAbstract(converterClass.getModifiers())) {
                            return (Converter<?, RequestBody>) converterClass.getConstructor().newInstance();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    public final Converter<ResponseBody, ?> findResponseConverter(Annotation[] annotations) {
        // Same rules as findRequestConverter, applied to the response class; a new converter
        // instance is built on every lookup.
        for (Annotation annotation : annotations) {
            if (annotation instanceof ApiMethod) {
                try {
                    Class<?> converterClass = ((ApiMethod) annotation).response();
                    if (converterClass != null && !converterClass.isInterface()) {
                        if (!Modifier.isAbstract(converterClass.getModifiers())) {
                            return (Converter<ResponseBody, ?>) converterClass.getConstructor().newInstance();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
}
