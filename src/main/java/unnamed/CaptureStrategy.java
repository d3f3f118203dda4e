package unnamed;

import androidx.annotation.NonNull;

public class CaptureStrategy {
    public final String label;
    public final boolean enabled;
    public final String hint;
    /**
     * Unlike the other fields, handler is not final and may be replaced.
     */
    public ActionHandler handler;

    public CaptureStrategy(boolean enabled, String label, String hint,ActionHandler handler) {
        this.enabled = enabled;
        this.label = label;
        this.hint = hint;
        this.handler = handler;
    }

    public interface ActionHandler{
        /**
         * text must be non-null.
         */
        void handle(@NonNull String text, Runnable runnable);
    }
}
