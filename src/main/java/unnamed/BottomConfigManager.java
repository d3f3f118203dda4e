package unnamed;

import android.content.Context;

/**
 * The bottom board's configuration holder that BottomDataController creates with its application
 * context and hands out through getConfigManager().
 */
public class BottomConfigManager {
    public final Context context;

    public BottomConfigManager(Context context) {
        this.context = context;
    }
}
