/*
 * Groups stateless math helpers (clamping, floor arithmetic, interpolation) with two shape
 * routines. One rebuilds an android Path from a shape's cubic segments using the shared static
 * scratch point, so it must not run on two threads at once. The other adds a resolved key path to
 * an accumulator when a child name matches at a given depth.
 */
package unnamed;

import android.graphics.Path;
import android.graphics.PointF;

import androidx.annotation.FloatRange;

import java.util.List;

public class MiscUtils {

  public static PointF add(PointF p1, PointF p2) {
    return new PointF(p1.x + p2.x, p1.y + p2.y);
  }

  public static float clamp(float number, float min, float max) {
    return Math.max(min, Math.min(max, number));
  }

  public static int clamp(int number, int min, int max) {
    return Math.max(min, Math.min(max, number));
  }

  public static boolean isBetween(float number, float min, float max) {
    return number >= min && number <= max;
  }

  /**
   * Returns the floor modulus of the {@code x / y} operation.
   */
  public static int floorMod(float x, float y) {
    // Both arguments are truncated toward zero first, so floorMod(-3.7f, 2f) works on -3 and 2 and
    // returns 1.
    return floorMod((int) x, (int) y);
  }

  /**
   * Returns the floor modulus of the {@code x / y} operation.
   */
  public static int floorMod(int x, int y) {
    // The result takes the sign of y: floorMod(-7, 3) is -7 - 3*(-3) = 2, where Java's % gives -1.
    // A y of 0 throws ArithmeticException in floorDiv.
    return x - y * floorDiv(x, y);
  }

  /**
   * Returns the floor division of the {@code x / y} operation.
   */
  public static int floorDiv(int x, int y) {
    int r = x / y;
    // if the signs are different and modulo not zero, round down
    if ((x ^ y) < 0 && (r * y != x)) {
      r--;
    }
    return r;
  }

  public static final PointF tempPoint = new PointF();

  public static void buildPath(PathShape shape, Path path) {
    path.reset();

    PointF initialPoint = shape.getInitialPoint();
    path.moveTo(initialPoint.x, initialPoint.y);
    tempPoint.set(initialPoint.x, initialPoint.y);

    for (int i = 0; i < shape.getCurves().size(); i++) {
      // Every curve is cast to CubicSegment; any other element type throws ClassCastException.
      CubicSegment curveData = (CubicSegment) shape.getCurves().get(i);
      PointF cp1 = curveData.getControlPoint1();
      PointF cp2 = curveData.getControlPoint2();
      PointF vertex = curveData.getEndPoint();

      // A segment whose first control point sits on the previous end and whose second sits on its
      // own end is a straight line, so lineTo is used.
      if (cp1.equals(tempPoint) && cp2.equals(vertex)) {
        path.lineTo(vertex.x, vertex.y);
      } else {
        path.cubicTo(cp1.x, cp1.y, cp2.x, cp2.y, vertex.x, vertex.y);
      }

      // Remembers this end so the next segment's straight-line test compares against it.
      tempPoint.set(vertex.x, vertex.y);
    }

    if (shape.isClosed()) {
      path.close();
    }
  }

  public static float lerp(float a, float b, @FloatRange(from = 0f, to = 1f) float percentage) {
    return a + percentage * (b - a);
  }

  public static int lerp(int a, int b, @FloatRange(from = 0f, to = 1f) float percentage) {
    // Truncates toward zero, e.g. lerp(0, 10, 0.55f) computes 5.5 and returns 5.
    return (int) (a + percentage * (b - a));
  }

  public static void addKeyPath(KeyPath keyPath, int depth, List<KeyPath> accumulator, KeyPath current,
                                KeyPathElement child) {
    if (keyPath.matches(child.getName(), depth)) {
      accumulator.add(current.getChild(child.getName()).resolve(child));
    }
  }
}
