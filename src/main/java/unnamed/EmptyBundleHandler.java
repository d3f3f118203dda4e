/*
 * A BundleHandler that ignores every received Bundle and reports a null tag.
 */
package unnamed;

import android.os.Bundle;

/**
 * 空实现，仅用于占位
 */
public final class EmptyBundleHandler extends BundleHandler {
    @Override
    public final void onReceiveBundle(Bundle extras) {

    }

    @Override
    public final String getTag() {
        return null;
    }
}
