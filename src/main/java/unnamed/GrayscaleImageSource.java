package unnamed;

/**
 * Base class for sources of per-pixel luminance data.
 */
public abstract class GrayscaleImageSource {

  public final int width;
  public final int height;

  public GrayscaleImageSource(int width, int height) {
    this.width = width;
    this.height = height;
  }

  /**
   * Fetches one row of luminance data. Callers mask each value with 0xff.
   *
   * @param y The row to fetch
   * @param row An optional array to reuse
   * @return An array containing luminance data for the requested row.
   */
  public abstract byte[] getRow(int y, byte[] row);

  /**
   * Fetches luminance data for the whole image, row by row.
   */
  public abstract byte[] getMatrix();

  /**
   * @return The width of the bitmap.
   */
  public final int getWidth() {
    return width;
  }

  /**
   * @return The height of the bitmap.
   */
  public final int getHeight() {
    return height;
  }

  /**
   * @return Whether this subclass supports rotation.
   */
  public boolean isRotateSupported() {
    return false;
  }

  /**
   * Returns a rotated version of this object; unsupported by default.
   */
  public GrayscaleImageSource rotateCounterClockwise() {
    throw new UnsupportedOperationException(
        "This luminance source does not support rotation by 90 degrees.");
  }

  /**
   * Renders the image as text, one line per row. Luminance 0–63 gives '#', 64–127 '+', 128–191
   * '.', and 192–255 a space. The capacity height*(width+1) covers each row's newline, e.g. 8
   * chars for a 3x2 image.
   */
  public final String toString() {
    byte[] row = new byte[width];
    StringBuilder result = new StringBuilder(height * (width + 1));
    for (int y = 0; y < height; y++) {
      // The row buffer is reused, but getRow may return a different array, so the result is kept.
      row = getRow(y, row);
      for (int x = 0; x < width; x++) {
        // The mask turns signed bytes into 0–255; byte -1 becomes 255.
        int luminance = row[x] & 0xFF;
        char c;
        if (luminance < 0x40) {
          c = '#';
        } else if (luminance < 0x80) {
          c = '+';
        } else if (luminance < 0xC0) {
          c = '.';
        } else {
          c = ' ';
        }
        result.append(c);
      }
      result.append('\n');
    }
    return result.toString();
  }

}
