package unnamed;

import com.google.zxing.NotFoundException;

/**
 * Holds the mc5 source fixed at construction. d, e and f only read from it.
 */
public abstract class sm0 {

  public final mc5 source;

  public sm0(mc5 source) {
    this.source = source;
  }

  public final int d() {
    return source.a();
  }

  public final mc5 e() {
    return source;
  }

  public final int f() {
    return source.d();
  }

  public abstract sm0 a(mc5 source);

  public abstract oo0 b() throws NotFoundException;

  public abstract mo0 c(int y, mo0 row) throws NotFoundException;

}
