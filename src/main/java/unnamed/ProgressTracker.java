package unnamed;

import android.content.Context;

/**
 * Reader of one legacy key-value store file (files/&lt;name&gt;.kv, or the older format for
 * buildAlt), handing every entry to the listener on start(). The reader of those legacy files is
 * not in this build: start() throws, so KvMigrateUtil logs the failure and keeps the files.
 */
public final class ProgressTracker {

    public final Context context;
    public final String name;
    public final boolean alternateFormat;
    public final ProgressListener errorReporter;
    public final DefaultProgressPolicy policy;
    public EntryListener listener;

    private ProgressTracker(Builder builder, boolean alternateFormat) {
        this.context = builder.context;
        this.name = builder.name;
        this.alternateFormat = alternateFormat;
        this.errorReporter = builder.errorReporter;
        this.policy = builder.policy;
    }

    public void setListener(EntryListener listener) {
        this.listener = listener;
    }

    public void start() {
        throw new UnsupportedOperationException("reader of the legacy key-value files is not in this build");
    }

    /**
     * Receives each stored entry: the key and its Boolean, Integer, Float, Double, Long, String or
     * byte[] value.
     */
    public interface EntryListener {
        void onEntry(String key, Object value);
    }

    /**
     * Receives the reader's errors; isDebug tells whether details are wanted.
     */
    public interface ProgressListener {
        void logError(String message, Throwable e);

        boolean isDebug();
    }

    public static final class Builder {
        public final Context context;
        public final String name;
        public ProgressListener errorReporter;
        public DefaultProgressPolicy policy;

        public Builder(Context context, String name) {
            this.context = context;
            this.name = name;
        }

        public Builder setErrorReporter(ProgressListener errorReporter) {
            this.errorReporter = errorReporter;
            return this;
        }

        public Builder setPolicy(DefaultProgressPolicy policy) {
            this.policy = policy;
            return this;
        }

        /**
         * A reader of the ".kv" format.
         */
        public ProgressTracker build() {
            return new ProgressTracker(this, false);
        }

        /**
         * A reader of the older format (files not ending in ".kv").
         */
        public ProgressTracker buildAlt() {
            return new ProgressTracker(this, true);
        }
    }
}
