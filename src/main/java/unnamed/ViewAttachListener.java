package unnamed;

import android.view.View;

/**
 * Callback with one method per attach and detach event, each receiving the view.
 */
public interface ViewAttachListener {
    void onAttach(View view);

    void onDetach(View view);
}
