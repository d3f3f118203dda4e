/*
 * Singleton DebugLogger that forwards errors to a replaceable delegate. Until setDelegate supplies
 * a logger, or after it is set back to null, errors are dropped and isDebug reports false.
 */
package unnamed;

public class DelegatingLogger implements DebugLogger {

    public DebugLogger delegate;

    public static final DelegatingLogger INSTANCE = new DelegatingLogger();

    public static DelegatingLogger getInstance() {
        return INSTANCE;
    }

    /**
     * logError routes here, so both entry points share this null check.
     */
    public void e(String s, Throwable throwable) {
        if(delegate != null) {
            delegate.logError(s, throwable);
        }
    }

    @Override
    public void logError(String tag, Throwable e) {
        e(tag, e);
    }

    @Override
    public boolean isDebug() {
        return delegate != null && delegate.isDebug();
    }

    public void setDelegate(DebugLogger logger) {
        this.delegate = logger;
    }
}
