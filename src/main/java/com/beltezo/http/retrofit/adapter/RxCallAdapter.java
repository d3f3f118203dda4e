/*
 * Base for call adapters that wrap another adapter's result through the abstract wrapResult hook.
 * adapt hands the call to delegate and passes its output to wrapResult. mapError turns an error
 * into an ApiError, parsing the HTTP error body when a response is available.
 */
package com.beltezo.http.retrofit.adapter;

import com.beltezo.http.ApiError;
import com.beltezo.http.Logger;
import unnamed.Networker2;
import com.beltezo.http.annotation.ParseToType;
import com.beltezo.http.util.Utils;

import java.lang.annotation.Annotation;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 为了统一所有和Rx集成的Adapter，加上错误捕获的统一处理
 */
public abstract class RxCallAdapter<T> implements CallAdapter<Object, T> {
    public final Retrofit retrofit;
    public final Annotation[] annotations;
    public final CallAdapter<Object, Object> delegate;

    public RxCallAdapter(Retrofit retrofit, Annotation[] annotations, CallAdapter<Object, Object> delegate) {
        this.retrofit = retrofit;
        this.annotations = annotations;
        this.delegate = delegate;
    }

    @Override
    public Type responseType() {
        return delegate.responseType();
    }

    @Override
    public T adapt(Call<Object> call) {
        // The unchecked cast relies on the delegate producing a value of type T.
        return wrapResult((T) delegate.adapt(call));
    }

    /**
     * 返回RxJava2序列化实体类型
     */
    public Class<?> findParseToType(Annotation[] annotations) {
        for (Annotation annotation : annotations) {
            if (!(annotation instanceof ParseToType)) {
                continue;
            }
            try {
                Class<?> parseClass = ((ParseToType) annotation).value();
                // Only a concrete class qualifies; the first ParseToType annotation naming one
                // wins, and null is returned when none does.
                if (parseClass != null &&
                        !parseClass.isInterface()
                        && !Modifier.isAbstract(parseClass.getModifiers())) {
                    return parseClass;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public Throwable mapError(Throwable throwable) {

        Response exceptionResponse = null;
        // Both the core Retrofit HttpException and the RxJava2 adapter's own HttpException carry
        // the response; any other throwable leaves it null.
        if (throwable instanceof HttpException) {
            exceptionResponse = ((HttpException) throwable).response();
        } else if (throwable instanceof retrofit2.adapter.rxjava2.HttpException) {
            exceptionResponse = ((retrofit2.adapter.rxjava2.HttpException) throwable).response();
        }

        if(Networker2.isDebugEnabled()){
            Logger.Companion logger = Logger.Companion;
            logger.log("RxCallAdapter","拦截到error1: "+throwable);
            logger.log("RxCallAdapter","拦截到error2: "+Utils.toApiError(throwable, exceptionResponse));
        }


        try {
            Type parseToType = delegate.responseType();
            // A Void response type has no body class to parse an error into, so a ParseToType
            // annotation supplies one, falling back to Void.class when there is none.
            if (parseToType == Void.class) {
                parseToType = findParseToType(annotations);
                if (parseToType == null) {
                    parseToType = Void.class;
                }
            }

            if (exceptionResponse == null) {
                // For any throwable other than the two HttpExceptions there is no error body, so
                // only the type's string form is passed along.
                throwable = Utils.toApiErrorForType(throwable, null, parseToType.toString());
            } else {
                Object error = Utils.parseErrorBody(exceptionResponse,
                        retrofit, parseToType, annotations);
                throwable = new ApiError(exceptionResponse.code(),
                        exceptionResponse.message(),
                        -1,
                        null,
                        null,
                        error);
            }
        } catch (Exception e) {
            // If parsing the error body fails, the parse exception, not the original throwable, is
            // converted and returned.
            throwable = Utils.toApiError(e, exceptionResponse);
        }
        return throwable;
    }

    /**
     * 包装结果
     */
    public abstract T wrapResult(T result);
}
