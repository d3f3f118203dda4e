/*
 * Parses a JSON value into a PointF. Array and object tokens both go to JsonPointParser.parsePoint
 * with the same scale, a number token is handled inline, and any other token throws
 * IllegalArgumentException.
 */
package unnamed;

import android.graphics.PointF;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

public class PointFValueParser implements ValueParser<PointF> {
  public static final PointFValueParser instance = new PointFValueParser();

  @Override public PointF parse(JsonReader reader, float scale) throws IOException {
    JsonReader.Token token = reader.o();

    if (token == JsonReader.Token.BEGIN_ARRAY) {
      return JsonPointParser.parsePoint(reader, scale);
    } else if (token == JsonReader.Token.BEGIN_OBJECT) {
      return JsonPointParser.parsePoint(reader, scale);
    } else if (token == JsonReader.Token.NUMBER) {
      // Both coordinates come from reader.h() times scale, so with scale 2 a value of 3 becomes 6.
      // The loop then calls u() for as long as f() is true before returning.
      PointF point = new PointF((float) reader.h() * scale, (float) reader.h() * scale);
      while (reader.f()) {
        reader.u();
      }
      return point;
    }  else {
      throw new IllegalArgumentException("Cannot convert json to point. Next token is " + token);
    }
  }
}
