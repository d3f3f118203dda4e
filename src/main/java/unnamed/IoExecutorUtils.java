package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.core.internal.IoConfig;

import java.util.concurrent.Executor;

/**
 * Utility methods for accessing values from an {@link IoConfig}.
 */
public final class IoExecutorUtils {

    /**
     * @return the {@link Executor} of a {@link IoConfig}.
     */
    @NonNull
    public static Executor getIoExecutor(IoConfig config) {
        return config.retrieveOption(IoConfig.OPTION_IO_EXECUTOR);
    }

    /**
     * Attempts to retrieve the {@link Executor} from an {@link IoConfig}, or returns
     * {@code valueIfMissing} if it is not found.
     */
    @Nullable
    public static Executor getIoExecutorOrDefault(IoConfig config,
            @Nullable Executor valueIfMissing) {
        return config.retrieveOption(IoConfig.OPTION_IO_EXECUTOR, valueIfMissing);
    }
}
