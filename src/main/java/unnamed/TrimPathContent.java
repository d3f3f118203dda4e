/*
 * Holds a trim-path shape's start, end and offset animations, each created from its ShapeTrimPath,
 * passed to the layer and observed by this object. Whenever any of the three changes,
 * onValueChanged forwards the notice to every listener added through addUpdateListener, in the
 * order they were added.
 */
package unnamed;

import com.airbnb.lottie.model.content.ShapeTrimPath;
import com.airbnb.lottie.model.layer.BaseLayer;

import java.util.ArrayList;
import java.util.List;

public class TrimPathContent implements TreeNode, KeyframeAnimation.AnimationListener {
    public final boolean hidden;
    public final String name;
    public final KeyframeAnimation<?, Float> end;
    public final KeyframeAnimation<?, Float> offset;
    /**
     * Downstream listeners; a listener added twice is notified twice, since the list allows
     * duplicates.
     */
    public final List<KeyframeAnimation.AnimationListener> listeners = new ArrayList<>();
    public final KeyframeAnimation<?, Float> start;
    public final ShapeTrimPath.Type type;

    /**
     * Left empty, so the two lists are neither read nor changed.
     */
    @Override // unnamed.TreeNode
    public void linkNodes(List<TreeNode> list, List<TreeNode> list2) {
    }

    public TrimPathContent(BaseLayer layer, ShapeTrimPath trimPath) {
        this.name = trimPath.c();
        this.hidden = trimPath.f();
        this.type = trimPath.getType();
        this.start = trimPath.e().createAnimation();
        this.end = trimPath.b().createAnimation();
        this.offset = trimPath.d().createAnimation();
        layer.i(this.start);
        layer.i(this.end);
        layer.i(this.offset);
        this.start.addUpdateListener(this);
        this.end.addUpdateListener(this);
        this.offset.addUpdateListener(this);
    }

    @Override // unnamed.KeyframeAnimation.AnimationListener
    public void onValueChanged() {
        // The loop reads size on each pass, so a listener added during notification is also called
        // in this round.
        for (int i = 0; i < this.listeners.size(); i++) {
            this.listeners.get(i).onValueChanged();
        }
    }

    public void addUpdateListener(KeyframeAnimation.AnimationListener listener) {
        this.listeners.add(listener);
    }

    public ShapeTrimPath.Type getType() {
        return this.type;
    }

    public KeyframeAnimation<?, Float> getStart() {
        return this.start;
    }

    public KeyframeAnimation<?, Float> getEnd() {
        return this.end;
    }

    public KeyframeAnimation<?, Float> getOffset() {
        return this.offset;
    }

    public boolean isHidden() {
        return this.hidden;
    }
}
