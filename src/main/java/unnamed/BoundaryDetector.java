package unnamed;

import com.google.zxing.NotFoundException;

/**
 * Samples an image into a grid along a perspective transform.
 */
public abstract class BoundaryDetector {

  /**
   * Public and not final. Reassigning it changes what getInstance returns for every caller.
   */
  public static BoundaryDetector DEFAULT = new GridSampler();

  public static BoundaryDetector getInstance() {
    return DEFAULT;
  }

  public abstract BitMatrix sampleGrid(BitMatrix image,
                  int dimensionX,
                  int dimensionY,
                  PerspectiveTransform transform) throws NotFoundException;

  /**
   * Clamps a set of points such that they fall within the boundaries of the given image.
   *
   * @param image image which contains the points.
   * @param points points whose x/y values are to be clamped
   * @throws NotFoundException if a point lies more than one pixel outside the image.
   */
  public static void clampToBounds(BitMatrix image, float[] points) throws NotFoundException {
    // points holds x,y pairs and must have even length. An odd length makes points[i + 1] run past
    // the end.
    int width = image.getWidth();
    int height = image.getHeight();
    // Check and clamp points from the first to middle
    boolean nonZero = true;
    // Scans from the front only while the previous pair needed clamping, and does the same from
    // the back. Interior points are not checked.
    for (int i = 0; i < points.length && nonZero; i += 2) {
      int x = (int) points[i];
      int y = (int) points[i + 1];
      // With width 100, x = 100 becomes 99, x = -1 becomes 0, and x = 101 throws. The int cast
      // truncates toward zero, so x = -0.5 passes as 0 unchanged, and x = 100.7 becomes 99.
      if (x < -1 || x > width || y < -1 || y > height) {
        throw NotFoundException.getNotFoundInstance();
      }
      nonZero = false;
      if (x == -1) {
        points[i] = 0.0f;
        nonZero = true;
      } else if (x == width) {
        points[i] = width - 1;
        nonZero = true;
      }
      if (y == -1) {
        points[i + 1] = 0.0f;
        nonZero = true;
      } else if (y == height) {
        points[i + 1] = height - 1;
        nonZero = true;
      }
    }
    // Check and clamp points from the last to middle
    nonZero = true;
    for (int i = points.length - 2; i >= 0 && nonZero; i -= 2) {
      int x = (int) points[i];
      int y = (int) points[i + 1];
      if (x < -1 || x > width || y < -1 || y > height) {
        throw NotFoundException.getNotFoundInstance();
      }
      nonZero = false;
      if (x == -1) {
        points[i] = 0.0f;
        nonZero = true;
      } else if (x == width) {
        points[i] = width - 1;
        nonZero = true;
      }
      if (y == -1) {
        points[i + 1] = 0.0f;
        nonZero = true;
      } else if (y == height) {
        points[i + 1] = height - 1;
        nonZero = true;
      }
    }
  }
}
