/*
 * Routes ad items through a chain of interceptors, where each item goes to the first interceptor
 * whose resolveHandler returns a valid entry. A loader registered for an integer id can first turn
 * a raw source object into an item: notifyAd runs the load on the io scheduler and dispatches the
 * result on the main scheduler. The interceptor list, loader registry and main-thread Handler are
 * static, shared by all callers, and set up in the static block with a single PrecisionAdHandler.
 */
package unnamed;

import io.reactivex.Observable;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.LinkedList;
import java.util.List;

public final class AdDispatcher {

    public static final Handler mainHandler;
    public static final List<ResponseHandler> interceptors;
    /**
     * Keyed by id; register keeps the first loader for an id, so a later loader for the same id is
     * ignored.
     */
    public static final SparseArray<SourceLoader<?, ? extends PrecisionAdItem>> handlers;

    /**
     * Stops at the first interceptor that accepts; if none accepts, the item is dropped without
     * notice.
     */
    public static void runChain(PrecisionAdItem action) {
        for (ResponseHandler handler : interceptors) {
            Optional2 handleEntry = handler.resolveHandler(action);
            if (handleEntry.isValid()) {
                handler.registerHandler(action, handleEntry);
                break;
            }
        }
    }

    public static void dispatchEvent(PrecisionAdItem action) {
        runChain(action);
    }

    public static void dispatchById(@NonNull int id) {
        runChain(new SimpleResult(id));
    }

    // 注册 id 对应的加载器，已注册的不覆盖
    public static <S, T extends PrecisionAdItem> void register(int id, SourceLoader<S, T> loader){
        if (loader == null) {
            return;
        }
        if (handlers.get(id) == null) {
            handlers.put(id, loader);
        }
    }

    // 有对应加载器时异步加载后分发，否则直接分发
    public static <S, T extends PrecisionAdItem> void notifyAd(int id, S item){
        // A null item does nothing.
        if (item != null) {
            SourceLoader loader = getHandler(id);
            if (loader == null) {
                // With no loader for the id, an item that already is a PrecisionAdItem is
                // dispatched at once, on the caller's thread; any other type is dropped.
                if (item instanceof PrecisionAdItem) {
                    dispatchAction((PrecisionAdItem) item);
                    return;
                }
                return;
            }
            // If the item's class is not a type argument of the loader's generic interfaces,
            // nothing is loaded or dispatched.
            if (isMatchingType(item,loader)) {
                Observable load = loader.load(item);
                if (load != null) {
                    load.subscribeOn(SchedulerProvider.io()).observeOn(SchedulerProvider.getMainScheduler()).subscribe(new ThrowingConsumer<T>() {
                        @Override
                        public void accept(T object) throws Exception {
                            // Throwing here sends a null result to the error consumer below, which
                            // logs it instead of dispatching.
                            if (object == null) {
                                throw new IllegalArgumentException();
                            }
                            dispatchAction(object);
                        }
                    }, new ThrowingConsumer<Throwable>() {
                        @Override
                        public void accept(Throwable e) throws Exception {
                            LogHelper.logCaught("广告", "platform", "ActionNotifier", e);
                        }
                    });
                }
            }
        }
    }

    public static SourceLoader getHandler(int id) {
        SourceLoader sourceLoader = handlers.get(id);
        if (sourceLoader == null) {
            return null;
        }
        return sourceLoader;
    }

    public static void dispatchAction(@NonNull PrecisionAdItem result) {
        runChain(result);
    }

    @Nullable
    public static <T> T findAction(PrecisionAdItem result, @NonNull Class<T> actionType) {
        if (result == null) {
            return null;
        }

        T action = null;
        // Only the first interceptor that accepts the item decides the result: the transformed
        // object is returned only when its exact class equals actionType (a subclass gives null).
        for (ItemFilter delegate : interceptors) {
            if (!delegate.accept(result)) {
                continue;
            }

            Object delegateHandler = delegate.transform(result);
            if (delegateHandler == null) {
                return null;
            }

            if (delegateHandler.getClass() == actionType) {
                 action = (T) delegateHandler;
            }
            return action;
        }
        return action;
    }

    public static void dispatchDelayed(@NonNull final PrecisionAdItem result, long delay) {
        // The delay is in milliseconds, and the dispatch runs on the main looper.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dispatchEvent(result);
            }
        }, delay);
    }

    /**
     * Compares the item's exact runtime class with every type argument of the interfaces the
     * loader's own class implements directly. For a loader implementing SourceLoader<Foo, Bar>, a
     * Foo item matches, and so does a Bar, because every argument is checked; a subclass of Foo
     * does not match.
     */
    public static boolean isMatchingType(Object item, SourceLoader handler) {
        Type[] types = handler.getClass().getGenericInterfaces();
        if (types == null || types.length == 0) {
            LogHelper.logDebug("PrecisionAd","");
        } else {
            Class<?> actingClz = item.getClass();

            for (Type type: types) {
                if (type instanceof ParameterizedType) {
                    Type[] genericArgs = ((ParameterizedType) type).getActualTypeArguments();
                    if (genericArgs == null) {
                        return false;
                    } else {
                        for (Type arge : genericArgs) {
                            if (actingClz == arge) {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    static {
        mainHandler = new Handler(Looper.getMainLooper());
        handlers = new SparseArray<>();

        interceptors = new LinkedList<>();
        interceptors.add(new PrecisionAdHandler());
    }

}
