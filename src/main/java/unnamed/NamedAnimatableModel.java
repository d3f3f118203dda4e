/*
 * Holds a name and an opacity keyframe source for an animation layer and acts as its factory:
 * createLayer wraps this model, the drawable and the layer in a NamedAnimatableContent, ignoring
 * the composition.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieDrawable;

public class NamedAnimatableModel implements LayerFactory  {
    public final KeyframeProvider<Float, Float> opacity;
    public final String name;

    public NamedAnimatableModel(String name, KeyframeProvider<Float, Float> opacity) {
        this.name = name;
        this.opacity = opacity;
    }

    @Override
    @Nullable
    public TreeNode createLayer(LottieDrawable drawable, LottieComposition composition, com.airbnb.lottie.model.layer.a_2 layer) {
        return new NamedAnimatableContent(drawable, layer, this);
    }

    public KeyframeProvider<Float, Float> getOpacity() {
        return opacity;
    }

    public String getName() {
        return name;
    }
}
