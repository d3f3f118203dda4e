/*
 * Reads the fields of one Lottie gradient-fill JSON object into a GradientFillData. The reader
 * must already be inside the object, since the loop only runs while hasNext is true and never
 * begins or ends the object itself. Keys are matched through NAMES and unknown keys are skipped.
 * Fields whose keys never appear keep their starting values: null for most, WINDING for the fill
 * type, false for hidden.
 */
package unnamed;

import android.graphics.Path;

import com.airbnb.lottie.model.content.GradientType;
import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;
import java.util.Collections;

public class GradientFillParser {
  /**
   * The position of each key in this list is the case number in the switch below: nm 0, g 1, o 2,
   * t 3, s 4, e 5, r 6, hd 7.
   */
  public static final JsonReader.Options NAMES = JsonReader.Options.of(
      "nm", "g", "o", "t", "s", "e", "r", "hd");
  public static final JsonReader.Options GRADIENT_NAMES = JsonReader.Options.of("p", "k");

  public static GradientFillData parseGradientFill(JsonReader reader, LottieComposition composition) throws IOException {
    String name = null;
    IntegerAnimation opacity = null;
    GradientType gradientType = null;
    KeyframeNormalizer gradientColor = null;
    AnimatableValue startPoint = null;
    AnimatableValue endPoint = null;
    Path.FillType fillType = Path.FillType.WINDING;
    boolean hidden = false;

    while (reader.hasNext()) {
      switch (reader.selectName(NAMES)) {
        case 0:
          name = reader.nextString();
          break;
        case 1:
          reader.beginObject();
          // points stays -1 until "p" is read, and "k" is parsed with whatever value points has at
          // that moment, so "p" must come before "k" in the JSON.
          int points = -1;
          while (reader.hasNext()) {
            int g = reader.selectName(GRADIENT_NAMES);
            switch (g) {
              case 0:
                points = reader.nextInt();
                break;
              case 1:
                gradientColor = KeyframeParsers.parseIntegerKeyframes(reader, composition, points);
                break;
              default:
                reader.t();
                reader.skipValue();
            }
          }
          reader.endObject();
          break;
        case 2:
          opacity = KeyframeParsers.parseColorKeyframes(reader, composition);
          break;
        case 3:
          // A type of 1 gives LINEAR; any other number gives RADIAL.
          gradientType = reader.nextInt() == 1 ?
              GradientType.LINEAR : GradientType.RADIAL;
          break;
        case 4:
          startPoint = KeyframeParsers.parseMaskKeyframes(reader, composition);
          break;
        case 5:
          endPoint = KeyframeParsers.parseMaskKeyframes(reader, composition);
          break;
        case 6:
          // A value of 1 gives WINDING and any other number gives EVEN_ODD; when "r" is absent,
          // the WINDING default applies.
          fillType = reader.nextInt() == 1 ?
              Path.FillType.WINDING : Path.FillType.EVEN_ODD;
          break;
        case 7:
          hidden = reader.nextBoolean();
          break;
        default:
          reader.t();
          reader.skipValue();
      }
    }

    if (opacity == null) {
      // Without an opacity entry, a constant opacity of 100 is used.
      opacity = new IntegerAnimation(Collections.singletonList(
          new AnimationKeyframe<>(100)
      ));
    }

    // gradientType, gradientColor, startPoint and endPoint can still be null here when their keys
    // were missing.
    return new GradientFillData(name, gradientType, fillType, gradientColor, opacity, startPoint,
        endPoint, null, null, hidden);
  }
}
