package unnamed;

/**
 * Process-wide forwarder. With no delegate set, errors are dropped and isDebug reports false.
 */
public class DelegatingLogger implements DebugLogger {

    public DebugLogger delegate;

    public static final DelegatingLogger INSTANCE = new DelegatingLogger();

    public static DelegatingLogger getInstance() {
        return INSTANCE;
    }

    @Override
    public void e(String s, Throwable throwable) {
        if(delegate != null) {
            delegate.e(s, throwable);
        }
    }

    @Override
    public boolean isDebug() {
        return delegate != null && delegate.isDebug();
    }

    public void setDelegate(DebugLogger logger) {
        this.delegate = logger;
    }
}
