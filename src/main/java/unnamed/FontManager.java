/*
 * Resolves Typefaces for font assets through two caches: one keyed by family and style for styled
 * results, and one keyed by family name for raw typefaces. getTypeface checks the first cache. On
 * a miss it loads the raw typeface, preferring one the asset already carries and otherwise reading
 * fonts/<family><extension> from assets. It then applies bold or italic from the style string. The
 * assets come from the context of the View passed as the drawable callback, and they stay null
 * when the callback is not a View.
 */
package unnamed;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

public class FontManager {

  /**
   * A single key object, filled through b with the asset's family and style before each lookup and
   * then used as the map key on a miss.
   */
  public final z36<String> reusableKey = new z36<>();
  public final Map<z36<String>, Typeface> typefaceByKey = new HashMap<>();
  public final Map<String, Typeface> typefaceCache = new HashMap<>();
  /**
   * Appended to the family name to form the asset path; it defaults to ".ttf".
   */
  public String fontExtension = ".ttf";
  public final AssetManager assets;

  public FontManager(Drawable.Callback callback, @Nullable PlaceholderHolder delegate) {
    if (!(callback instanceof View)) {
      AppLogger.info("LottieDrawable must be inside of a view for images to work.");
      assets = null;
      return;
    }

    assets = ((View) callback).getContext().getAssets();
  }

  public void setFontExtension(String extension) {
    fontExtension = extension;
  }

  public void setDelegate(@Nullable PlaceholderHolder delegate) {
  }

  public Typeface getTypeface(FontAsset fontAsset) {
    // The key must be refilled before the map lookup, or the lookup would use the previous asset's
    // family and style.
    reusableKey.b(fontAsset.getFamily(), fontAsset.getStyle());
    Typeface typeface = typefaceByKey.get(reusableKey);
    if (typeface != null) {
      return typeface;
    }

    //获取原始字体
    typeface = loadTypeface(fontAsset);
    //应用字体样式
    typeface = applyStyle(typeface, fontAsset.getStyle());
    typefaceByKey.put(reusableKey, typeface);
    return typeface;
  }

  public final Typeface applyStyle(Typeface typeface, String style) {
    // Example: "Bold Italic" matches both words and gives BOLD_ITALIC, while "Regular" gives
    // NORMAL. Matching is case-sensitive, so "bold" matches neither word.
    boolean containsItalic = style.contains("Italic");//带Italic
    boolean containsBold = style.contains("Bold");//是否加粗
    int styleType;
    if (containsItalic && containsBold) {
      styleType = Typeface.BOLD_ITALIC;
    } else if (containsItalic) {
      styleType = Typeface.ITALIC;
    } else if (containsBold) {
      styleType = Typeface.BOLD;
    } else {
      styleType = Typeface.NORMAL;
    }
    // Returns the same instance when its style already matches, so no derived Typeface is created.
    if (typeface.getStyle() == styleType) {
      return typeface;
    }
    return Typeface.create(typeface, styleType);
  }

  public final Typeface loadTypeface(FontAsset fontAsset) {
    String familyName = fontAsset.getFamily();
    Typeface typeface = typefaceCache.get(familyName);
    if (typeface != null) {
      return typeface;
    }

    fontAsset.getStyle();
    fontAsset.getName();

    // a typeface supplied by the font itself takes precedence over the asset file
    if (fontAsset.getTypeface() != null) {
      // A typeface carried by the asset is returned without being stored in typefaceCache.
      return fontAsset.getTypeface();
    }

    // Example: family "Roboto" with the default extension reads fonts/Roboto.ttf.
    String path = "fonts/" + familyName + fontExtension;
    typeface = Typeface.createFromAsset(assets, path);

    typefaceCache.put(familyName, typeface);
    return typeface;
  }
}
