/*
 * Plugs Gson into Retrofit: for each body type Retrofit asks about, the factory looks up Gson's
 * type adapter and wraps it, together with the shared Gson instance, in a request or response
 * converter.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Converter factory that uses Gson for request and response bodies.
 */
public final class GsonConverterFactory extends Converter.Factory {

  public final Gson gson;

  public GsonConverterFactory(Gson gson) {
    this.gson = gson;
  }

  /**
   * Uses a Gson with default settings.
   */
  public static GsonConverterFactory create() {
    return create(new Gson());
  }

  public static GsonConverterFactory create(Gson gson) {
    if (gson == null) {
      throw new NullPointerException("gson == null");
    }
    return new GsonConverterFactory(gson);
  }

  @Override
  public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
    // The adapter is resolved for the exact declared type, generic parameters included, through
    // TypeToken. Annotations are ignored and null is never returned, so this factory claims every
    // type it is asked about.
    return new GsonResponseConverter<>(gson, gson.getAdapter(TypeToken.get(type)));
  }

  @Override
  public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
    return new GsonRequestBodyConverter<>(gson, gson.getAdapter(TypeToken.get(type)));
  }

}
