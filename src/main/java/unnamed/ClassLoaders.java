package unnamed;

import java.security.AccessController;
import java.security.PrivilegedAction;

/**
 * Helper class for obtaining class loaders, with a fallback class loader.
 */
public class ClassLoaders {

    /**
     * Lazy-initialized, volatile, fallback ClassLoader.
     */
    public static volatile ClassLoader fallbackLoader;

    /**
     * Indirection for {@link java.security.AccessController#doPrivileged(PrivilegedAction)}
     * that creates an instance of {@link FallbackClassLoader}.
     */
    private static final class FallbackClassLoaderCreator
        implements PrivilegedAction<ClassLoader> {
        FallbackClassLoaderCreator() {

        }

        /**
         * Narrows the return type so the privileged block yields a FallbackClassLoader directly.
         */
        @Override
        public FallbackClassLoader run() {
            return new FallbackClassLoader();
        }
    }

    /**
     * Internal fallback class loader implementation.
     */
    public static class FallbackClassLoader extends ClassLoader {
        public FallbackClassLoader() {
            // Its parent is the loader of Object, so lookups delegate only to the loader of core
            // classes.
            super(Object.class.getClassLoader());
        }
    }

    /**
     * Retrieves the fallback class loader used when no class loader from context or system is
     * retrievable.
     *
     * @return Fallback class loader.
     */
    public static ClassLoader getFallbackClassLoader() {
        // Double-checked locking. The volatile field makes a fully constructed loader visible to
        // other threads. The second check stops two threads that passed the first check from each
        // creating a loader.
        if (fallbackLoader == null) {
            // Initializes the fallback class loader...
            synchronized (ClassLoaders.class) {
                if (fallbackLoader == null) {
                    // If a security manager is present, create the class loader in a privileged block.
                    if (System.getSecurityManager() != null) {
                        // Under a security manager, creating a ClassLoader needs permission, so it
                        // is done inside doPrivileged.
                        fallbackLoader = AccessController.doPrivileged(new FallbackClassLoaderCreator());
                    } else {
                        fallbackLoader = new FallbackClassLoader();
                    }
                }
            }
        }

        return fallbackLoader;
    }

    /**
     * Retrieves the thread context class loader;
     * if it is not set, the system class loader is used,
     * and if that does not exist either, the fallback class loader is returned.
     *
     * @return Context, system or fallback class loader.
     */
    public static ClassLoader getContextOrSystemLoader() {
        // Tried in order: context, system, fallback. The result is never null.
        ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
        if (classLoader == null) {
            classLoader = ClassLoader.getSystemClassLoader();
            if (classLoader == null) {
                classLoader = ClassLoaders.getFallbackClassLoader();
            }
        }
        return classLoader;
    }

    /**
     * Retrieves the class loaders of the given class
     * or the {@linkplain  #getContextOrSystemLoader() context / system class loader}
     * if the class loader for the class is not set.
     *
     * @param clazz The class structure to obtain the class loader of; not {@code null}.
     * @return Class loader of the given class.
     */
    public static ClassLoader getClassLoaderOf(Class<?> clazz) {
        // getClassLoader returns null for classes loaded by the bootstrap loader, for example
        // String.class.
        ClassLoader classLoader = clazz.getClassLoader();
        if (classLoader == null) {
            classLoader = getContextOrSystemLoader();
        }
        return classLoader;
    }
}
