package unnamed;

import android.content.Context;

/**
 * A single callback that hands a Context to the implementation.
 */
public interface ContextInitializer {
    void init(Context context);
}
