/*
 * Builds Synchronizer instances: createForContext wraps the Context in an AndroidDataStore,
 * createDefault supplies a new SystemClock2 as the task controller, and create passes all three to
 * the constructor.
 */
package unnamed;

import android.content.Context;

public final class SynchronizerFactory {
    public static Synchronizer createDefault(DataStore dataStore, Logger3 logger) {
        TaskController taskController = new SystemClock2();
        return create(dataStore, logger, taskController);
    }

    public static Synchronizer create(DataStore dataStore, Logger3 logger, TaskController taskController) {
        return new Synchronizer(dataStore, logger, taskController);
    }

    public static Synchronizer createForContext(Context context, Logger3 logger) {
        return createDefault(new AndroidDataStore(context), logger);
    }
}
