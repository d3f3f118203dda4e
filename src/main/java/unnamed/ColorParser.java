/*
 * Reads a color written as three or four JSON numbers, either bare or wrapped in an array, and
 * packs them into an Android ARGB int. The parser keeps no state, so the single INSTANCE can be
 * shared.
 */
package unnamed;

import android.graphics.Color;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

public class ColorParser implements ValueParser<Integer> {
  public static final ColorParser INSTANCE = new ColorParser();

  @Override public Integer parse(JsonReader reader, float scale) throws IOException {
    boolean isArray = reader.peek() == JsonReader.Token.BEGIN_ARRAY;

    if (isArray) {
      reader.beginArray();
    }
    double r = reader.nextDouble();
    double g = reader.nextDouble();
    double b = reader.nextDouble();

    double a = 1;
    // Alpha is read only when a fourth number follows; otherwise it keeps the default of 1.
    if (reader.peek() == JsonReader.Token.NUMBER) {
      a = reader.nextDouble();
    }

    if (isArray) {
      reader.endArray();
    }

    // Sometimes, RGB values are represented as 0-1. All values will be less than 1 in that case.
    if (r <= 1d && g <= 1d && b <= 1d) {
      r *= 255d;
      g *= 255d;
      b *= 255d;
      if (a <= 1f) {
        a *= 255d;
      }
    }

    // The casts truncate toward zero, so 127.5 becomes 127.
    return Color.argb((int) a, (int) r, (int) g, (int) b);
  }
}
