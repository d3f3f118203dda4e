/*
 * Config provider that passes 0 to its base and creates no store, since createStore returns null.
 */
package unnamed;

import android.content.Context;

public class DefaultStoreProvider extends ConfigProviderBase {
    @Override
    public ListItemView createStore(Context context) {
        return null;
    }

    protected DefaultStoreProvider() {
        super(0);
    }

}
