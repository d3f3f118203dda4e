package unnamed;

import java.lang.reflect.Constructor;

/**
 * Creates the available extractors. The FLAC extractor is added last when its class can be loaded.
 */
public final class DefaultExtractorsFactory implements ItemArrayProvider {

  /** Constructor for the FLAC extractor, or null if it could not be loaded. */
  public static final Constructor<? extends Extractor2> FLAC_EXTRACTOR_CONSTRUCTOR;

  static {
    // Looked up once, at class load. A missing class or a missing no-arg constructor leaves the
    // constructor null, so FLAC support is optional.
    Constructor<? extends Extractor2> flacExtractorConstructor = null;
    try {
      flacExtractorConstructor =
          Class.forName("com.google.android.exoplayer2.ext.flac.FlacExtractor")
              .asSubclass(Extractor2.class)
              .getConstructor();
    } catch (ClassNotFoundException e) {
      // The FLAC extractor stays unavailable.
    } catch (NoSuchMethodException e) {
      // The FLAC extractor stays unavailable.
    }
    FLAC_EXTRACTOR_CONSTRUCTOR = flacExtractorConstructor;
  }

  public int a;
  public int b;
  public int c;
  public int d;
  public int f;
  /**
   * e starts at 1; the other options start at 0.
   */
  public int e = 1;

  @Override
  public synchronized Extractor2[] getItems() {
    // Holds 11 slots, or 12 when FLAC is available; FLAC always takes index 11.
    Extractor2[] extractors =
        new Extractor2[FLAC_EXTRACTOR_CONSTRUCTOR == null ? 11 : 12];
    extractors[0] = new rq5(a);
    extractors[1] = new np3(c);
    extractors[2] = new k26(b);
    extractors[3] = new ExtractorOutputs(d);
    extractors[4] = new ql();
    extractors[5] = new l2();
    extractors[6] = new j7a(e, f);
    extractors[7] = new dm3();
    extractors[8] = new BitstreamProbeExtractor();
    extractors[9] = new q97();
    extractors[10] = new ama();
    if (FLAC_EXTRACTOR_CONSTRUCTOR != null) {
      try {
        extractors[11] = FLAC_EXTRACTOR_CONSTRUCTOR.newInstance();
      } catch (Exception e) {
        // The constructor was already resolved, so any failure here is unexpected and is rethrown
        // as unchecked.
        throw new IllegalStateException("Unexpected error creating FLAC extractor", e);
      }
    }
    return extractors;
  }

}
