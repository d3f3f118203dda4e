package unnamed;

import androidx.annotation.Nullable;

/**
 * Result of an asynchronous task: either a value or the error that stopped it.
 */
public final class TaskResult<V> {
    @Nullable
    private final V value;
    @Nullable
    private final Throwable error;

    public TaskResult(V value) {
        this.value = value;
        this.error = null;
    }

    public TaskResult(Throwable error) {
        this.error = error;
        this.value = null;
    }

    @Nullable
    public V getValue() {
        return value;
    }

    @Nullable
    public Throwable getError() {
        return error;
    }
}
