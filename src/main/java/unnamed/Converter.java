package unnamed;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import javax.annotation.Nullable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * Converts objects to and from their representation in HTTP. Instances are created by a {@linkplain Factory factory}.
 */
public interface Converter<F, T> {
  /**
   * May return null.
   */
  @Nullable T convert(F value) throws IOException;

  /**
   * Creates {@link Converter} instances based on a type and target usage.
   */
  abstract class Factory {
    /**
     * Returns a {@link Converter} for converting an HTTP response body to {@code type}, or null if {@code type} cannot
     * be handled by this factory.
     */
    public @Nullable Converter<ResponseBody, ?> responseBodyConverter(Type type,
                                                                      Annotation[] annotations, RestClient client) {
      return null;
    }

    /**
     * Returns a {@link Converter} for converting {@code type} to an HTTP request body, or null if {@code type} cannot
     * be handled by this factory.
     */
    public @Nullable Converter<?, RequestBody> requestBodyConverter(Type type,
                                                                    Annotation[] parameterAnnotations, Annotation[] methodAnnotations, RestClient client) {
      return null;
    }

    /**
     * Returns a {@link Converter} for converting {@code type} to a {@link String}, or null if {@code type} cannot be
     * handled by this factory.
     */
    public @Nullable Converter<?, String> stringConverter(Type type, Annotation[] annotations,
                                                          RestClient client) {
      return null;
    }

    /**
     * Extract the upper bound of the generic parameter at {@code index} from {@code type}.
     */
    public static Type getParameterUpperBound(int index, ParameterizedType type) {
      // Both helpers delegate to AnnotationUtils, so factories can inspect generic types without
      // doing it themselves.
      return AnnotationUtils.getParameterUpperBound(index, type);
    }

    /**
     * Extract the raw class type from {@code type}.
     */
    public static Class<?> getRawType(Type type) {
      return AnnotationUtils.getRawType(type);
    }
  }
}
