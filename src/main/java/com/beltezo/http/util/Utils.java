package com.beltezo.http.util;

import com.google.gson.JsonParseException;
import com.google.gson.stream.MalformedJsonException;
import com.beltezo.http.ApiError;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Helpers of the HTTP layer: error bodies and the ApiError a failure becomes.
 */
public class Utils {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /**
     * The error body of a non-2xx response converted to type through Retrofit's converters;
     * null when there is no body, the type is Void, or conversion fails.
     */
    public static Object parseErrorBody(Response<?> response, Retrofit retrofit, Type type, Annotation[] annotations) {
        ResponseBody errorBody = response == null ? null : response.errorBody();
        if (errorBody == null || retrofit == null || type == null || type == Void.class) {
            return null;
        }
        try {
            Converter<ResponseBody, Object> converter = retrofit.responseBodyConverter(type, annotations);
            return converter.convert(errorBody);
        } catch (Exception e) {
            return null;
        } finally {
            errorBody.close();
        }
    }

    /**
     * An ApiError stays as it is; a body that isn't valid JSON becomes ERROR_JSON_MALFORMED with
     * the response's status; anything else is wrapped as the raw error.
     */
    public static ApiError toApiError(Throwable e, Response<?> response) {
        if (e instanceof ApiError) {
            return (ApiError) e;
        }
        if (response != null && (e instanceof JsonParseException || e instanceof MalformedJsonException)) {
            return new ApiError(response.code(), response.message(), ApiError.ERROR_JSON_MALFORMED,
                    e.getMessage(), null, null);
        }
        return ApiError.from(e);
    }

    /**
     * As toApiError, for a call whose result type is typeName.
     */
    public static ApiError toApiErrorForType(Throwable e, Response<?> response, String typeName) {
        return toApiError(e, response);
    }
}
