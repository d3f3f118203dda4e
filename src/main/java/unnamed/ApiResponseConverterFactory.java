/*
 * Retrofit converter factory that turns successful responses reporting an API error into failures.
 * It wraps the next registered converter only for response types assignable to ApiErrorInfo. The
 * wrapper parses through that delegate first, then inspects the result and throws an IOException
 * carrying an ApiError when isApiError() is true. The delegate comes from
 * nextResponseBodyConverter, so this factory must be added before the factory that does the actual
 * parsing.
 */
package unnamed;

import retrofit2.Converter;
import retrofit2.Retrofit;
import com.beltezo.http.ApiError;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

/**
 * 校验支持 ApiError
 *
 * @see ApiError
 */
public class ApiResponseConverterFactory extends Converter.Factory {

    public static ApiResponseConverterFactory create() {
        return new ApiResponseConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type requestType, Annotation[] annotations, Retrofit retrofit) {
        // The raw class is checked, so a parameterized subtype of ApiErrorInfo also matches; the
        // converter returned here is the next factory's, skipping this one.
        if (ApiErrorInfo.class.isAssignableFrom(Converter.Factory.getRawType(requestType))) {
            Converter<ResponseBody, ?> conversionDelegate = retrofit.nextResponseBodyConverter(this, requestType, annotations);
            return new ApiResponseConverter(conversionDelegate);
        }

        // Returning null lets Retrofit fall through to later factories for every other type.
        return null;
    }

    /**
     * A converter which implements error checking logic.
     */
    public static class ApiResponseConverter implements Converter<ResponseBody, Object> {

        public Converter<ResponseBody, ?> delegate;

        public ApiResponseConverter(Converter<ResponseBody, ?> delegate) {
            this.delegate = delegate;
        }

        @Override
        public Object convert(ResponseBody value) throws IOException {
            MediaType mediaType = value.contentType();
            // string() reads and consumes the original body, so a fresh body with the same media
            // type is built from the text for the delegate.
            String content = value.string();

            ResponseBody contentBody = ResponseBody.create(mediaType, content);
            Object result = delegate.convert(contentBody);
            // A null parse result is passed through unchanged rather than checked.
            if (result == null) {
                return null;
            }

            if (result instanceof ApiErrorInfo && ((ApiErrorInfo) result).isApiError()) {
                // The HTTP status is fixed at 200 "OK" because the error came inside a successful
                // body; the parsed object is attached for callers.
                ApiError apiError = new ApiError(200, "OK",
                        ((ApiErrorInfo) result).getCode(), ((ApiErrorInfo) result).getMessage(),
                        ((ApiErrorInfo) result).getDetailMessage(), result
                );

                // ApiError travels as the cause of an IOException, the only checked exception
                // Converter.convert may throw.
                throw new IOException(apiError);
            }

            return result;
        }
    }
}
