/*
 * Groups child content nodes under one optional animated transform and drives them as a unit.
 * Drawing, bounds layout, combined path building and key-path routing all walk the contents list,
 * mostly from last to first. The transform's matrix is pre-concatenated onto the parent matrix in
 * layout and draw, and draw also scales alpha by the transform's opacity. The matrix and path
 * fields are scratch state shared by layout, draw, getPath and getTransformMatrix, so each call
 * overwrites what the previous one left there.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieDrawable;

import java.util.ArrayList;
import java.util.List;

public class ContentGroup implements TileDrawable, PathProvider, AnimatableValue.AnimationListener, EventRouter {
  public final Paint layerPaint = new AlphaPaint();
  public final RectF layerBounds = new RectF();
  public final Matrix matrix = new Matrix();
  public final Path path = new Path();
  public final RectF contentBounds = new RectF();


  public final String name;
  public final LottieDrawable lottieDrawable;
  public final List<TreeNode> contents;
  public final boolean hidden;
  /**
   * Null when the items hold no TransformModel; every use below checks for null first.
   */
  @Nullable
  public AnimatableTransform transform;

  // Built lazily by getPathList().
  @Nullable
  public List<PathProvider> pathContents;


  /**
   * Builds the children and finds the transform from the same item list, then defers to the full
   * constructor.
   */
  public ContentGroup(LottieDrawable lottieDrawable, com.airbnb.lottie.model.layer.a_2 layer, ContentGroupModel contentGroup, LottieComposition composition) {
    this(lottieDrawable, layer, contentGroup.getName(), contentGroup.isHidden(),
        createContents(lottieDrawable, composition, layer, contentGroup.getItems()),
        findTransform(contentGroup.getItems()));
  }

  /**
   * Children whose model returns null from createLayer are dropped, so contents may be shorter
   * than contentModels and their indices may differ.
   */
  public static List<TreeNode> createContents(LottieDrawable lottieDrawable, LottieComposition composition, com.airbnb.lottie.model.layer.a_2 layer, List<LayerFactory> contentModels) {
    List<TreeNode> contents = new ArrayList<>(contentModels.size());
    for (int i = 0; i < contentModels.size(); i++) {
      LayerFactory contentModel = contentModels.get(i);
      TreeNode child = contentModel.createLayer(lottieDrawable, composition, layer);
      if (child != null) {
        contents.add(child);
      }
    }
    return contents;
  }

  @Nullable
  public static TransformModel findTransform(List<LayerFactory> contentModels) {
    // Only the first TransformModel in the list is used.
    for (int i = 0; i < contentModels.size(); i++) {
      LayerFactory contentModel = contentModels.get(i);
      if (contentModel instanceof TransformModel) {
        return (TransformModel) contentModel;
      }
    }
    return null;
  }

  @Override
  public void layout(RectF currentBounds, Matrix parentMatrix, boolean applyParentTransformation) {
    matrix.set(parentMatrix);
    if (transform != null) {
      matrix.preConcat(transform.getMatrix());
    }
    // Reset once before the loop; each child writes into contentBounds, and that rectangle is then
    // unioned into the caller's rectangle.
    contentBounds.set(0, 0, 0, 0);
    for (int i = contents.size() - 1; i >= 0; i--) {
      TreeNode content = contents.get(i);
      if (content instanceof TileDrawable) {
        ((TileDrawable) content).layout(contentBounds, matrix, applyParentTransformation);
        currentBounds.union(contentBounds);
      }
    }
  }

  @Override
  public void route(KeyPath keyPath, int depth, List<KeyPath> accumulator, KeyPath currentPartialKeyPath) {
    // A group named "__container" is entered whatever the key is, and its name is never added to
    // the partial path.
    if (!keyPath.matches(getName(), depth) && !"__container".equals(getName())) {
      return;
    }

    if (!"__container".equals(getName())) {
      currentPartialKeyPath = currentPartialKeyPath.withKey(getName());

      if (keyPath.fullyMatches(getName(), depth)) {
        accumulator.add(currentPartialKeyPath.resolvedWith(this));
      }
    }

    if (keyPath.propagatesTo(getName(), depth)) {
      // Children are routed at the depth the key path advances to after this group's name.
      int newDepth = depth + keyPath.getDepthIncrement(getName(), depth);
      for (int i = 0; i < contents.size(); i++) {
        TreeNode content = contents.get(i);
        if (content instanceof EventRouter) {
          ((EventRouter) content).route(keyPath, newDepth, accumulator, currentPartialKeyPath);
        }
      }
    }
  }

  @Override
  public void draw(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
    if (hidden) {
      return;
    }
    matrix.set(parentMatrix);
    if (transform != null) {
      matrix.preConcat(transform.getMatrix());
      // Opacity on a 0–100 scale multiplies the incoming alpha. For example, opacity 50 with
      // parentAlpha 255 gives (0.5 × 255 / 255) × 255 = 127.5, which is truncated to 127. A null
      // opacity counts as 100.
      int alpha = (int) ((((float)
          (transform.getOpacity() == null ? 100 : ((Integer) transform.getOpacity().getValue()).intValue())
          / 100f) * parentAlpha / 255f) * 255);
      parentAlpha = alpha;
    }
    // The offscreen branch runs only when the drawable's Z() is true, there are at least two
    // drawable children and alpha is not 255. Children are then drawn at 255 and the layer paint
    // applies the group alpha once.
    boolean useOffscreenLayer = lottieDrawable.Z() && hasMultipleContents() && parentAlpha != 255;
    if (useOffscreenLayer) {
      layerBounds.set(0, 0, 0, 0);
      layout(layerBounds, matrix, true);
      layerPaint.setAlpha(parentAlpha);
      FloatParserFactory.drawLayer(canvas, layerBounds, layerPaint);
    }
    if (useOffscreenLayer) {
      parentAlpha = 255;
    }
    // Iterating from last to first means the first child is drawn last and ends up on top.
    for (int i = contents.size() - 1; i >= 0; i--) {
      Object content = contents.get(i);
      if (content instanceof TileDrawable) {
        ((TileDrawable) content).draw(canvas, matrix, parentAlpha);
      }
    }
    if (useOffscreenLayer) {
      canvas.restore();
    }
  }

  @Override
  public void invalidate() {
    lottieDrawable.invalidateSelf();
  }

  @Override
  public void linkNodes(List<TreeNode> previousContents, List<TreeNode> parent) {

    List<TreeNode> contentsBefore = new ArrayList<>(previousContents.size() + contents.size());

    contentsBefore.addAll(previousContents);
    // Walking backwards, each child receives the previous contents plus the siblings after it as
    // contentsBefore, and the siblings before it as parent. With previous [P] and contents [A, B],
    // B gets [P] and [A], then A gets [P, B] and [].
    for (int i = contents.size() - 1; i >= 0; i--) {
      TreeNode content = contents.get(i);
      content.linkNodes(contentsBefore, contents.subList(0, i));
      contentsBefore.add(content);
    }
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public Path getPath() {
    // Unlike draw, the path ignores any parent matrix and uses only this group's own transform.
    matrix.reset();

    if (transform != null) {
      matrix.set(transform.getMatrix());
    }

    path.reset();

    // A hidden group returns the emptied path, not null.
    if (hidden) {
      return path;
    }

    for (int i = contents.size() - 1; i >= 0; i--) {
      TreeNode content = contents.get(i);
      if (content instanceof PathProvider) {
        path.addPath(((PathProvider) content).getPath(), matrix);
      }
    }
    return path;
  }

  @Override
  public <T> void addListener(T property, @Nullable ValueHolder3<T> callback) {
    if (transform != null) {
      transform.addValueCallback(property, callback);
    }
  }


  public List<TreeNode> getContents() {
    return contents;
  }

  public List<PathProvider> getPathList() {
    // Children added to contents after the first call are not picked up.
    if (pathContents == null) {
      pathContents = new ArrayList<>();
      for (int i = 0; i < contents.size(); i++) {
        TreeNode content = contents.get(i);
        if (content instanceof PathProvider) {
          pathContents.add((PathProvider) content);
        }
      }
    }
    return pathContents;
  }

  public Matrix getTransformMatrix() {
    if (transform != null) {
      return transform.getMatrix();
    }
    // With no transform, this returns the shared scratch matrix, so a later layout, draw or
    // getPath call changes it under the caller.
    matrix.reset();
    return matrix;
  }

  /**
   * Counting stops at the second TileDrawable child; children that are not drawable do not count.
   */
  public final boolean hasMultipleContents() {
    int total = 0;
    for (int i = 0; i < contents.size(); i++) {
      TreeNode content = contents.get(i);
      if (content instanceof TileDrawable) {
        total++;
        if (total >= 2) {
          return true;
        }
      }
    }
    return false;
  }

  public ContentGroup(LottieDrawable lottieDrawable, com.airbnb.lottie.model.layer.a_2 layer, String name, boolean hidden, List<TreeNode> invertedMaskDrawables, @Nullable TransformModel animatedTransform) {
    this.name = name;
    this.lottieDrawable = lottieDrawable;
    this.hidden = hidden;
    this.contents = invertedMaskDrawables;
    if (animatedTransform != null) {
      this.transform = animatedTransform.createTransform();
      this.transform.setParentLayer(layer);
      this.transform.addAnimationListener(this);
    }

    // ListIteratorVisitor children are collected back to front, then visited front to back:
    // contents [A*, B, C*] gives greedyNodes [C, A], so A visits first, then C. Each visitor gets
    // an iterator positioned at the end of the same list the contents field holds, so anything it
    // removes or adds through the iterator changes contents.
    List<ListIteratorVisitor> greedyNodes = new ArrayList<>();
    for (int i = invertedMaskDrawables.size() - 1; i >= 0; i--) {
      TreeNode content = invertedMaskDrawables.get(i);
      if (content instanceof ListIteratorVisitor) {
        greedyNodes.add((ListIteratorVisitor) content);
      }
    }
    for (int i = greedyNodes.size() - 1; i >= 0; i--) {
      greedyNodes.get(i).visit(invertedMaskDrawables.listIterator(invertedMaskDrawables.size()));
    }
  }
}
