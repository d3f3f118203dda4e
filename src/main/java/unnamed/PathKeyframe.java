/*
 * Copies the wrapped keyframe's values, interpolators and frame range into itself. It keeps the
 * wrapped keyframe for its path points and builds the path once, during construction.
 */
package unnamed;

import android.graphics.Path;
import android.graphics.PointF;

import androidx.annotation.Nullable;

/**
 * Keyframe between two points that also holds the path between them, built by {@link #createPath()}
 * and returned by {@link #getPath()}.
 */
public class PathKeyframe extends AnimationKeyframe<PointF> {
  public final AnimationKeyframe<PointF> keyframe;
  @Nullable public Path path;

  public PathKeyframe(oa5 composition, AnimationKeyframe<PointF> keyframe) {
    super(composition, keyframe.startValue, keyframe.endValue, keyframe.interpolator,
        keyframe.xInterpolator, keyframe.yInterpolator, keyframe.startFrame, keyframe.endFrame);
    this.keyframe = keyframe;
    createPath();
  }
  
  public void createPath() {
    // No path is built when either end is null or both ends are the same point, such as (3,4) to
    // (3,4). In those cases path stays null.
    boolean endValuesEqual = endValue != null && startValue != null &&
        startValue.equals(endValue.x, endValue.y);
    if (startValue == null || endValue == null || endValuesEqual) {
      return;
    }

    // Passes the two ends together with the wrapped keyframe's pathStartPoint and pathEndPoint.
    path = FloatParserFactory.createPath(startValue, endValue,
        keyframe.pathStartPoint, keyframe.pathEndPoint);
  }

  @Nullable
  public Path getPath() {
    return path;
  }
}
