package unnamed;

import android.content.res.AssetManager;
import android.graphics.Typeface;

/** Creates a Typeface.Builder for an asset path. */
public final class TypefaceBuilders {
  /**
   * Typeface.Builder(AssetManager, String) requires API level 26 or later.
   */
  public static Typeface.Builder createTypefaceBuilder(AssetManager assets, String path) {
    return new Typeface.Builder(assets, path);
  }
}
