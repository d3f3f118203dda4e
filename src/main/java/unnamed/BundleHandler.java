package unnamed;

import android.os.Bundle;

/**
 * Handles the extras Bundle it receives; getTag names the handler.
 */
public abstract class BundleHandler {
    public abstract void onReceiveBundle(Bundle extras);

    public abstract String getTag();
}
