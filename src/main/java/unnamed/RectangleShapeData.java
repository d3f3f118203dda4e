/*
 * Holds a shape's animation data and turns it into a drawable tree node. The data is a name, a
 * keyframed position, an animatable size, and reversed and hidden flags, all fixed at
 * construction. createLayer returns an EllipseContent built from the drawable, the target layer
 * and this object as its data.
 */
package unnamed;

import android.graphics.PointF;

import com.airbnb.lottie.LottieDrawable;

public class RectangleShapeData implements LayerFactory {

	public final String name;
	public final KeyframeProvider<PointF, PointF> position;
	public final AnimatableSize size;
	/**
	 * The two flags are stored only for readers through isReversed and isHidden; nothing here acts
	 * on them.
	 */
	public final boolean reversed;
	public final boolean hidden;

	public RectangleShapeData(String name,
										 KeyframeProvider<PointF, PointF> position,
										 AnimatableSize size,
										 boolean reversed,
										 boolean hidden) {
		this.name = name;
		this.position = position;
		this.size = size;
		this.reversed = reversed;
		this.hidden = hidden;
	}

	public String getName() {
		return name;
	}

	public KeyframeProvider<PointF, PointF> getPosition() {
		return position;
	}

	public AnimatableSize getSize() {
		return size;
	}

	public boolean isHidden() {
		return hidden;
	}

	public boolean isReversed() {
		return reversed;
	}

	@Override
	public TreeNode createLayer(LottieDrawable drawable, LottieComposition composition, com.airbnb.lottie.model.layer.a_2 layer) {
		// The composition argument is not passed on; the content reads its geometry from this
		// object.
		return new EllipseContent(drawable, layer, this);
	}
}
