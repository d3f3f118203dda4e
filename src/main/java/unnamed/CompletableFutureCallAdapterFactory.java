/*
 * Adapts HTTP calls declared to return CompletableFuture<Foo> or CompletableFuture<Response<Foo>>
 * into futures that complete from the call's asynchronous callback. get inspects the declared
 * return type and returns one of two adapters, or null for any return type that is not a
 * CompletableFuture. Each adapter's adapt wraps the call in a CallFuture, enqueues the call at
 * once and returns that future, so the request is already running when the caller receives it.
 * Cancelling the future with interruption also cancels the underlying call.
 */
package unnamed;

import retrofit2.Response;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.CompletableFuture;

import javax.annotation.Nullable;

import org.codehaus.mojo.animal_sniffer.IgnoreJRERequirement;

import retrofit2.HttpException;

/**
 * A call adapter factory which adapts calls to {@link CompletableFuture} for
 * asynchronous execution.
 */
@IgnoreJRERequirement
public final class CompletableFutureCallAdapterFactory extends Call2.CallAdapterFactory {
    public static final Call2.CallAdapterFactory INSTANCE = new CompletableFutureCallAdapterFactory();



    @Nullable
    @Override
    public Call2<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        if (rawType(returnType) != CompletableFuture.class) {
            return null;
        }
        // A raw CompletableFuture carries no body type to convert into, so it is rejected when the
        // adapter is looked up rather than when a call runs.
        if (!(returnType instanceof ParameterizedType)) {
            throw new IllegalStateException("CompletableFuture return type must be parameterized "
                            + "as CompletableFuture<Foo> or CompletableFuture<? extends Foo>");
        }
        // Example: for CompletableFuture<? extends User> the upper bound of argument 0 is User,
        // which is not Response, so a CompletableFutureAdapter for User is returned.
        Type innerType = parameterUpperBound(0, (ParameterizedType) returnType);

        // The type argument decides the failure mode: a plain body type turns non-2xx responses
        // into HttpException, while Response<Foo> completes normally with the response whatever
        // its status.
        if (rawType(innerType) != Response.class) {
            // Not a response wrapper: the future completes with the body.

            return new CompletableFutureAdapter<>(innerType);
        }

        if (!(innerType instanceof ParameterizedType)) {
            throw new IllegalStateException(
                    "Response must be parameterized" + " as Response<Foo> or Response<? extends Foo>");
        }
        // The body type handed to conversion is Foo, the argument of Response<Foo>, while the
        // future still completes with the whole Response object.
        Type responseType = parameterUpperBound(0, (ParameterizedType) innerType);

        return new ResponseAdapter<Object>(responseType);

    }

    @IgnoreJRERequirement
    public static final class CompletableFutureAdapter<R> implements Call2<R, CompletableFuture<R>>{
        public final Type responseType;

        public CompletableFutureAdapter(Type responseType) {
            this.responseType = responseType;
        }

        @Override
        public Type getResponseType() {
            return responseType;
        }

        @Override
        public CompletableFuture<R> adapt(HttpCall<R> call) {
            CallFuture<R> future = new CallFuture<>(call);
            // The callback completes the same future object that is returned here.
            call.enqueue(new CompletableFutureCallback(future));
            return future;
        }

        @IgnoreJRERequirement
        public class CompletableFutureCallback implements HttpCallback<R> {
            public final CompletableFuture<R> future;

            public CompletableFutureCallback(CompletableFuture<R> future) {
                this.future = future;
            }

            @Override public void onFailure(HttpCall<R> call, Throwable t) {
                future.completeExceptionally(t);
            }

            @Override public void onResponse(HttpCall<R> call, Response<R> response) {
                // Example: a 404 fails the future with an HttpException that holds the response,
                // while a 2xx reply with no body completes it with null.
                if (response.isSuccessful()) {
                    future.complete(response.body());
                } else {
                    future.completeExceptionally(new HttpException(response));
                }
            }
        }
    }

    @IgnoreJRERequirement
    public static final class ResponseAdapter<R>
            implements Call2<R, CompletableFuture<Response<R>>> {
        public final Type responseType;

        public ResponseAdapter(Type responseType) {
            this.responseType = responseType;
        }

        @Override
        public Type getResponseType() {
            return responseType;
        }

        @Override
        public CompletableFuture<Response<R>> adapt(HttpCall<R> call) {
            CallFuture<Response<R>> future = new CallFuture<>(call);
            call.enqueue(new ResponseCallback(future));
            return future;
        }

        @IgnoreJRERequirement
        public class ResponseCallback implements HttpCallback<R> {
            public final CompletableFuture<Response<R>> future;

            public ResponseCallback(CompletableFuture<Response<R>> future) {
                this.future = future;
            }

            @Override public void onFailure(HttpCall<R> call, Throwable t) {
                future.completeExceptionally(t);
            }

            /**
             * Completes normally for every status code, so callers must check the status on the
             * Response themselves.
             */
            @Override public void onResponse(HttpCall<R> call, Response<R> response) {
                future.complete(response);
            }
        }
    }

    @IgnoreJRERequirement
    public static final class CallFuture<T> extends CompletableFuture<T> {
        public final HttpCall<?> call;

        public CallFuture(HttpCall<?> call) {
            this.call = call;
        }

        /**
         * cancel(false) marks only the future as cancelled and leaves the call running. A later
         * complete from the callback is then ignored, because a CompletableFuture completes at
         * most once.
         */
        @Override public boolean cancel(boolean mayInterruptIfRunning) {
            if (mayInterruptIfRunning) {
                call.cancel();
            }
            return super.cancel(mayInterruptIfRunning);
        }
    }
}
