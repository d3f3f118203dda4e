/*
 * Chooses the runtime flavour once per process, and that choice sets the default call adapter and
 * converter factories and how interface default methods are invoked. On a Dalvik VM the flavour is
 * Android24, which turns on default methods only from API 24, posts callbacks to the main thread
 * and refuses default-method calls below API 26. Any other VM counts as fully supporting default
 * methods and has no callback executor. The supportsDefaultMethods flag decides which factories
 * are offered and whether the private Lookup constructor is fetched.
 */
package unnamed;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.lang.invoke.MethodHandles;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

import javax.annotation.Nullable;

import org.codehaus.mojo.animal_sniffer.IgnoreJRERequirement;

public class Platform {
    /**
     * Initialised at class load, and returned by get.
     */
    public static final unnamed.Platform PLATFORM = findPlatform();
    public final boolean supportsDefaultMethods;
    @Nullable
    public final Constructor<MethodHandles.Lookup> lookupConstructor;

    public static unnamed.Platform findPlatform() {
        return "Dalvik".equals(System.getProperty("java.vm.name"))
                ? new unnamed.Platform.Android24()
                : new unnamed.Platform(true);
    }

    public static unnamed.Platform get() {
        return PLATFORM;
    }

    public Platform(boolean supportsDefaultMethods) {
        this.supportsDefaultMethods = supportsDefaultMethods;
        Constructor<MethodHandles.Lookup> lookupConstructor = null;
        if (supportsDefaultMethods) {
            try {
                // The private (Class, int) constructor, opened by reflection, gives a lookup with
                // private access to the declaring class. Where it does not exist, null makes
                // invokeDefaultMethod fall back to MethodHandles.lookup().
                lookupConstructor = MethodHandles.Lookup.class.getDeclaredConstructor(Class.class, int.class);
                lookupConstructor.setAccessible(true);
            } catch (NoClassDefFoundError | NoSuchMethodException e) {
                lookupConstructor = null;
            }
        }
        this.lookupConstructor = lookupConstructor;
    }

    public List<? extends Call2.CallAdapterFactory> createCallAdapterFactories(@Nullable Executor callbackExecutor) {
        DefaultCallAdapterFactory executorFactory = new DefaultCallAdapterFactory(callbackExecutor);
        // With default methods the list is CompletableFutureCallAdapterFactory first, then the
        // executor factory; without them it holds only the executor factory.
        // callAdapterFactoryCount must stay equal to the list size, which is 2 or 1.
        return supportsDefaultMethods
                ? Arrays.asList(new Call2.CallAdapterFactory[]{CompletableFutureCallAdapterFactory.INSTANCE, executorFactory})
                : Collections.singletonList(executorFactory);
    }

    public int callAdapterFactoryCount() {
        return supportsDefaultMethods ? 2 : 1;
    }

    @Nullable
    public Executor defaultCallbackExecutor() {
        return null;
    }

    public List<? extends Converter.Factory> defaultConverterFactories() {
        // In the same way, converterFactoryCount (1 or 0) must match the size of this list.
        return supportsDefaultMethods
                ? Collections.singletonList(unnamed.OptionalCallAdapterFactory.INSTANCE)
                : Collections.emptyList();
    }

    public int converterFactoryCount() {
        return supportsDefaultMethods ? 1 : 0;
    }

    @Nullable
    @IgnoreJRERequirement
    public Object invokeDefaultMethod(Method method, Class<?> declaringClass, Object object, Object... args)
            throws Throwable {
        Constructor<MethodHandles.Lookup> constructor = lookupConstructor;
        // Passing -1 sets every mode bit, so unreflectSpecial can bind the default method of
        // declaringClass to object and call it with args.
        MethodHandles.Lookup lookup = constructor != null
                ? constructor.newInstance(declaringClass, -1)
                : MethodHandles.lookup();
        return lookup.unreflectSpecial(method, declaringClass).bindTo(object).invokeWithArguments(args);
    }

    @IgnoreJRERequirement
    public boolean isDefaultMethod(Method method) {
        return supportsDefaultMethods && method.isDefault();
    }

    public static final class Android24 extends unnamed.Platform {
        public Android24() {
            // From API 24 (N) on, default methods count as supported.
            super(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N);
        }

        @Override
        public Executor defaultCallbackExecutor() {
            return new unnamed.Platform.Android24.MainThreadExecutor();
        }

        @Override
        @Nullable
        public Object invokeDefaultMethod(Method method, Class<?> declaringClass, Object object, Object... args)
                throws Throwable {
            // APIs 24 and 25 pass the flag check but are still rejected here.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                throw new UnsupportedOperationException(
                        "Calling default methods on API 24 and 25 is not supported");
            }
            return super.invokeDefaultMethod(method, declaringClass, object, args);
        }

        /**
         * Posts each task to a Handler on the main looper, so execute returns at once and the
         * tasks run later, in order, on the main thread.
         */
        public static final class MainThreadExecutor implements Executor {
            public final Handler handler = new Handler(Looper.getMainLooper());

            public MainThreadExecutor() {
            }

            @Override
            public void execute(Runnable r) {
                handler.post(r);
            }
        }
    }
}
