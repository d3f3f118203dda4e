package unnamed;

import com.google.zxing.NotFoundException;

/**
 * Holds the mc5 source fixed at construction. getHeight, getLuminanceSource and getWidth only read
 * from it.
 */
public abstract class Binarizer {

  public final mc5 source;

  public Binarizer(mc5 source) {
    this.source = source;
  }

  public final int getHeight() {
    return source.a();
  }

  public final mc5 getLuminanceSource() {
    return source;
  }

  public final int getWidth() {
    return source.d();
  }

  public abstract Binarizer createBinarizer(mc5 source);

  public abstract oo0 getBlackMatrix() throws NotFoundException;

  public abstract mo0 getBlackRow(int y, mo0 row) throws NotFoundException;

}
