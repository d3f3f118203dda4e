package unnamed;

import android.content.Context;

/**
 * Base of the store providers: created with its type, it creates the store view.
 */
public abstract class ConfigProviderBase {
    public final int type;

    protected ConfigProviderBase(int type) {
        this.type = type;
    }

    public abstract ListItemView createStore(Context context);
}
