/*
 * Holds the view holder of a pending add animation. The holder is set at construction and is kept
 * until clear is given that same instance.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/**
 * added information for animation added
 *
 */
public class AddAnimationInfo extends AnimationInfo {
    public RecyclerView.ViewHolder holder;

    public AddAnimationInfo(RecyclerView.ViewHolder holder) {
        this.holder = holder;
    }

    /**
     * Clears the holder info
     */
    @Override
    public void clear(RecyclerView.ViewHolder holder) {
        // The check is by identity, so clearing with a different holder leaves this record
        // unchanged.
        if (this.holder == holder) {
            this.holder = null;
        }
    }

    @Override
    public RecyclerView.ViewHolder getHolder() {
        return holder;
    }

    @Override
    public String toString() {
        return "AddAnimationInfo{" +
                "holder=" + holder +
                '}';
    }
}
