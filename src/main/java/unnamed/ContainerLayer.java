/*
 * Layer that renders through one GroupContent built from an empty shape group named "__container",
 * handing key-path resolution, layout and drawing to that group. Its two nullable lookups, v() and
 * x(), return this layer's own result and fall back to the parent layer's result when that is
 * null.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.model.layer.Layer;

import java.util.Collections;
import java.util.List;

public class ContainerLayer extends com.airbnb.lottie.model.layer.a_2 {
    public final com.airbnb.lottie.model.layer.b parentLayer;
    public final GroupContent contentGroup;

    public ContainerLayer(LottieDrawable lottieDrawable, Layer layerModel, com.airbnb.lottie.model.layer.b parentLayer, Composition composition) {
        super(lottieDrawable, layerModel);
        this.parentLayer = parentLayer;
        ShapeGroupModel contentGroupDummy = new ShapeGroupModel("__container", layerModel.n(), false);
        contentGroup = new GroupContent(lottieDrawable, this, contentGroupDummy, composition);
        // linkNodes runs once here, with empty lists, before any layout or draw call reaches the
        // group.
        contentGroup.linkNodes(Collections.emptyList(), Collections.emptyList());
    }
    @Override
    public void H(LetterKeyPath keyPath, int depth, List<LetterKeyPath> accumulator,
            LetterKeyPath currentPartialKeyPath) {
        contentGroup.resolveKeyPath(keyPath, depth, accumulator, currentPartialKeyPath);
    }

    @Override public void a(RectF layerRect, Matrix parentMatrix, boolean layerForceInvisible) {
        super.a(layerRect, parentMatrix, layerForceInvisible);
        // The group receives the inherited field o in place of parentMatrix.
        contentGroup.layout(layerRect, o, layerForceInvisible);
    }

    @Override
    public void drawLayer(@NonNull Canvas canvas, Matrix parentMatrix, int parentAlpha) {
        contentGroup.draw(canvas, parentMatrix, parentAlpha);
    }

    /**
     * parentLayer is read only when super.v() returns null, so a null parentLayer throws only in
     * that case; x() below follows the same rule.
     */
    @Override @Nullable public EffectData v() {
        EffectData superMask = super.v();
        if (superMask != null) return superMask;
        return parentLayer.v();
    }

    @Override @Nullable public SchemeTokens x() {
        SchemeTokens superDropShadow = super.x();
        if (superDropShadow != null) return superDropShadow;
        return parentLayer.x();
    }
}
