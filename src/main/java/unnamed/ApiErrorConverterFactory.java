/*
 * Wraps the next Retrofit body converter so that an empty body yields a null model and malformed
 * JSON surfaces as an IOException carrying an ApiError with the raw text; other failures pass
 * through unchanged.
 */
package unnamed;

import retrofit2.Converter;
import retrofit2.Retrofit;
import com.google.gson.stream.MalformedJsonException;
import com.beltezo.http.ApiError;

import java.io.EOFException;
import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

/**
 * 自定义返回数据的转换工厂
 */
public class ApiErrorConverterFactory extends Converter.Factory {
    public static ApiErrorConverterFactory create() {
        return new ApiErrorConverterFactory();
    }

    @Override
    public Converter<okhttp3.ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Passing this skips this factory, so the delegate is the next registered converter that
        // accepts the type.
        Converter<okhttp3.ResponseBody, ?> delegate = retrofit.nextResponseBodyConverter(this, type, annotations);
        return new Converter<okhttp3.ResponseBody, Object>() {
            @Override
            public Object convert(okhttp3.ResponseBody value) throws IOException {
                if (value == null) {
                    return null;
                }
                MediaType mediaType = value.contentType();
                // string() drains the body, so a fresh body with the same media type has to be
                // built before delegating.
                String content = value.string();

                try {
                    okhttp3.ResponseBody realBody = okhttp3.ResponseBody.create(mediaType, content);
                    return delegate.convert(realBody);
                } catch (EOFException e) {
                    // 当服务端返回空json字符串时，不抛错，返回null的model对象
                    return null;
                } catch (MalformedJsonException e) {
                    // content keeps the raw response text for whoever catches the IOException.
                    ApiError apiError = new ApiError(500, "Json parse warn.", 999999, "Json parse error.", content, null);
                    throw new IOException(apiError);
                }
            }
        };
    }
}
