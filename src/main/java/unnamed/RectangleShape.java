/*
 * Immutable description of a rectangle shape: a name, animated position, size and corner radius,
 * and a hidden flag. createLayer turns it into a RoundedRectangleContent for a given drawable and
 * layer. The getters return the very objects passed to the constructor.
 */
package unnamed;

import android.graphics.PointF;

import com.airbnb.lottie.LottieDrawable;

public class RectangleShape implements LayerFactory {
    public final String name;
    public final KeyframeProvider<PointF, PointF> position;
    public final KeyframeProvider<PointF, PointF> size;
    public final AnimatedFloatValue cornerRadius;
    public final boolean hidden;

    public RectangleShape(String name, KeyframeProvider<PointF, PointF> position, KeyframeProvider<PointF, PointF> size,
                          AnimatedFloatValue cornerRadius, boolean hidden) {
        this.name = name;
        this.position = position;
        this.size = size;
        this.cornerRadius = cornerRadius;
        this.hidden = hidden;
    }

    @Override
    public TreeNode createLayer(LottieDrawable drawable, Composition composition, com.airbnb.lottie.model.layer.a_2 layer) {
        // Each call builds a new content object for the given drawable and layer and passes it
        // this shape.
        return new RoundedRectangleContent(drawable, layer, this);
    }

    public AnimatedFloatValue getCornerRadius() {
        return cornerRadius;
    }

    public String getName() {
        return name;
    }

    public KeyframeProvider<PointF, PointF> getPosition() {
        return position;
    }

    public KeyframeProvider<PointF, PointF> getSize() {
        return size;
    }

    public boolean isHidden() {
        return hidden;
    }

    @Override
    public String toString() {
        // Only position and size appear; name, corner radius and the hidden flag are left out.
        return "RectangleShape{" + "position=" + position +
                ", size=" + size +
                '}';
    }
}
