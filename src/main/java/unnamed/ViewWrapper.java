package unnamed;

import android.view.View;

/**
 * enabled is only stored here and starts true.
 */
abstract public class ViewWrapper {
    public View view;
    public boolean enabled = true;

    //构建视图包装器
    public ViewWrapper(View view) {
        this.view = view;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** The same switch, under the name the skinned views call. */
    public void setSupportChangeSkin(boolean enabled) {
        setEnabled(enabled);
    }
}
