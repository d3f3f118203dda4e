/*
 * Reads points, lists of points, single floats and opaque RGB colours from a JsonReader.
 * parsePoint chooses one of three layouts by comparing o() with NUMBER, BEGIN_ARRAY or
 * BEGIN_OBJECT. parsePoints builds on parsePoint, and parseObjectPoint builds on parseFloatValue.
 * Every point coordinate is multiplied by the caller's scale.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.PointF;

import androidx.annotation.ColorInt;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class JsonPointParser {
  /**
   * parseObjectPoint maps a result of 0 to x and 1 to y, so swapping these names would swap the
   * axes.
   */
  public static final JsonReader.Options XY_NAMES = JsonReader.Options.of("x", "y");

  public static PointF parseArrayPoint(JsonReader keyframeJson, float scale) throws IOException {
    keyframeJson.b();
    float x = (float) keyframeJson.h();
    float y = (float) keyframeJson.h();
    // Values after x and y never reach the point; u() repeats until o() equals END_ARRAY.
    while (keyframeJson.o() != JsonReader.Token.END_ARRAY) {
      keyframeJson.u();
    }
    keyframeJson.d();
    // For example, x = 10 and y = 4 with scale 2 give PointF(20, 8).
    return new PointF(x * scale, y * scale);
  }

  public static PointF parseFreePoint(JsonReader keyframeJson, float scale) throws IOException {
    float x = (float) keyframeJson.h();
    float y = (float) keyframeJson.h();
    while (keyframeJson.f()) {
      keyframeJson.u();
    }
    return new PointF(x * scale, y * scale);
  }

  public static PointF parseObjectPoint(JsonReader keyframeJson, float scale) throws IOException {
    // If a key is absent, its coordinate stays 0 before scaling.
    float x = 0f;
    float y = 0f;
    keyframeJson.c();
    while (keyframeJson.f()) {
      switch (keyframeJson.s(XY_NAMES)) {
        case 0:
          x = parseFloatValue(keyframeJson);
          break;
        case 1:
          y = parseFloatValue(keyframeJson);
          break;
        default:
          keyframeJson.t();
          keyframeJson.u();
      }
    }
    keyframeJson.e();
    return new PointF(x * scale, y * scale);
  }

  @ColorInt
  public static int parseColor(JsonReader reader) throws IOException {
    reader.b();
    // Each component is multiplied by 255 and then truncated, so 0.5 gives 127 and 1.0 gives 255.
    int r = (int) (reader.h() * 255);
    int g = (int) (reader.h() * 255);
    int b = (int) (reader.h() * 255);
    while (reader.f()) {
      reader.u();
    }
    reader.d();
    // Alpha is always 255, so any fourth value in the array has no effect on the colour.
    return Color.argb(255, r, g, b);
  }

  public static PointF parsePoint(JsonReader keyframeJson, float scale) throws IOException {
    switch (keyframeJson.o()) {
      case NUMBER:
        return parseFreePoint(keyframeJson, scale);
      case BEGIN_ARRAY:
        return parseArrayPoint(keyframeJson, scale);
      case BEGIN_OBJECT:
        return parseObjectPoint(keyframeJson, scale);
      default:
        // Any other starting token, such as a string or null, fails with this exception.
        throw new IllegalArgumentException(
            "Unknown point starts with " + keyframeJson.o());
    }
  }

  public static List<PointF> parsePoints(JsonReader keyframeJson, float scale) throws IOException {
    List<PointF> points = new ArrayList<>();

    keyframeJson.b();
    // The loop ends at the first element that is not an array. Each inner array must hold one
    // point in one of the layouts parsePoint accepts.
    while (keyframeJson.o() == JsonReader.Token.BEGIN_ARRAY) {
      keyframeJson.b();
      points.add(parsePoint(keyframeJson, scale));
      keyframeJson.d();
    }
    keyframeJson.d();
    return points;
  }

  public static float parseFloatValue(JsonReader keyframeJson) throws IOException {
    switch (keyframeJson.o()) {
      case NUMBER:
        return (float) keyframeJson.h();
      case BEGIN_ARRAY:
        // Only the first number of an array is returned. The rest do not affect the value.
        keyframeJson.b();
        float value = (float) keyframeJson.h();
        while (keyframeJson.f()) {
          keyframeJson.u();
        }
        keyframeJson.d();
        return value;
      default:
        throw new IllegalArgumentException(
            "Unknown value for token of type " + keyframeJson.o());
    }
  }
}
