/*
 * Immutable description of one named shape path: its index, animatable path data and hidden flag.
 * As a LayerFactory, createLayer turns it into a ShapePathContent bound to the given drawable and
 * layer. Outside its field, index is used only in toString.
 */
package unnamed;

import com.airbnb.lottie.LottieDrawable;

public class ShapePath implements LayerFactory {
    public final String name;
    public final int index;
    public final AnimatablePathValue shapeData;
    public final boolean hidden;

    public ShapePath(String name, int index, AnimatablePathValue shapeData, boolean hidden) {
        this.name = name;
        this.index = index;
        this.shapeData = shapeData;
        this.hidden = hidden;
    }

    @Override
    public TreeNode createLayer(LottieDrawable lottieDrawable, LottieComposition composition, com.airbnb.lottie.model.layer.a_2 layer) {
        return new ShapePathContent(lottieDrawable, layer, this);
    }

    public String getName() {
        return name;
    }

    public AnimatablePathValue getShapeData() {
        return shapeData;
    }

    public boolean isHidden() {
        return hidden;
    }

    @Override
    public String toString() {
        return "ShapePath{" +
                "name=" + name +
                ", index=" + index +
                '}';
    }
}
