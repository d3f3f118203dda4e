/*
 * Reads two numbers, either bare or as the first two elements of an array, and skips any further
 * elements. Each number is divided by 100 and multiplied by scale, so [50, 25] with scale 2 gives
 * (1.0, 0.5).
 */
package unnamed;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

/**
 * Parses a pair of percentage values, scaled by the given factor.
 */
public class PairFloatParser implements ValueParser<ScratchRegion> {
  public static final PairFloatParser INSTANCE = new PairFloatParser();

  @Override public ScratchRegion parse(JsonReader reader, float scale) throws IOException {
    boolean array = reader.peek() == JsonReader.Token.BEGIN_ARRAY;
    if (array) {
      reader.beginArray();
    }
    float x = (float) reader.nextDouble();
    float y = (float) reader.nextDouble();
    while (reader.hasNext()) {
      reader.skipValue();
    }
    if (array) {
      reader.endArray();
    }
    return new ScratchRegion(x / 100f * scale, y  / 100f * scale);
  }
}
