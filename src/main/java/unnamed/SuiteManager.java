/*
 * A singleton event receiver for the suiteChange key that keeps at most one listener, held weakly.
 * addListener replaces any earlier listener and calls the new one at once if suiteInfo is already
 * set. removeListener acts only on the registered instance.
 */
package unnamed;

import android.os.Bundle;

import androidx.annotation.WorkerThread;

import java.lang.ref.WeakReference;

public final class SuiteManager implements GroupedEventReceiver {

    public static final SuiteManager INSTANCE = new SuiteManager();

    public AdInfo suiteInfo;
    public boolean enabled;
    /**
     * The reference is weak, so a registered listener can be collected without removeListener, and
     * get() may then return null.
     */
    public WeakReference<SuiteChangeListener> listener;

    public static SuiteManager getInstance() {
        return INSTANCE;
    }

    @Override
    public String getGroup() {
        return "";
    }

    @Override
    public String[] getSupportedKeys() {
        return new String[]{"suiteChange"};
    }

    @Override
    public void onReceive2(String eventKey, Bundle bundle) {

    }

    public void addListener(SuiteChangeListener listener) {
        if (listener != null) {
            this.listener = new WeakReference<>(listener);
            if (suiteInfo != null) {
                listener.onSuiteChanged(suiteInfo);
            }
        }
    }

    public void removeListener(SuiteChangeListener listener) {
        if (this.listener != null && this.listener.get() == listener) {
            // The listener's reset is called before the reference is dropped.
            this.listener.get().reset();
            this.listener = null;
        }
    }

    public void reset() {

    }

    private void update() {

    }

    public void clear() {

    }

    @WorkerThread
    public void loadInBackground() {

    }

    public void setEnabled(boolean b) {
        enabled = b;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public interface SuiteChangeListener {
        boolean onSuiteChanged(AdInfo suiteInfo);

        boolean reset();
    }
}
