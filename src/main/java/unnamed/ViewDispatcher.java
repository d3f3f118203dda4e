package unnamed;

import android.view.View;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Forwards the splash view's attach and detach to every listener attached to it, in the order
 * they were attached.
 */
public class ViewDispatcher implements NodeWithParent {

    private final List<ViewAttachListener> listeners = new CopyOnWriteArrayList<>();

    @Override
    public void attachParent(ViewAttachListener sceneListener) {
        if (sceneListener != null) {
            listeners.add(sceneListener);
        }
    }

    @Override
    public void onAttach(View view) {
        for (ViewAttachListener listener : listeners) {
            listener.onAttach(view);
        }
    }

    @Override
    public void onDetach(View view) {
        for (ViewAttachListener listener : listeners) {
            listener.onDetach(view);
        }
    }
}
