package unnamed;

import io.reactivex.exceptions.Exceptions;

/**
 * Error helpers of the Rx operators: fatal errors are rethrown at once, checked ones are wrapped.
 */
public final class ErrorReporter2 {
    private ErrorReporter2() {
    }

    public static void report(Throwable t) {
        Exceptions.throwIfFatal(t);
    }

    public static void throwIfFatal(Throwable t) {
        Exceptions.throwIfFatal(t);
    }

    public static void rethrowIfFatal(Throwable t) {
        Exceptions.throwIfFatal(t);
    }

    public static RuntimeException propagate(Throwable t) {
        return Exceptions.propagate(t);
    }
}
