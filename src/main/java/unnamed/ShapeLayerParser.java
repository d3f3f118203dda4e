/*
 * Reads one JSON object into a ShapeLayerModel. Case numbers follow the key positions in NAMES, so
 * "nm" fills the name, "c" and "o" are both parsed as scaled float keyframes, "tr" as a transform
 * and "hd" as the hidden flag. Any other result goes to the default branch, and absent keys leave
 * null or false.
 */
package unnamed;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

public class ShapeLayerParser {
  public static final JsonReader.Options NAMES = JsonReader.Options.of("nm", "c", "o", "tr", "hd");

  public static ShapeLayerModel parse(JsonReader reader, LottieComposition composition) throws IOException {
    String name = null;
    AnimatableFloatValue color = null;
    AnimatableFloatValue opacity = null;
    TransformModel transform = null;
    boolean hidden = false;

    while (reader.f()) {
      switch (reader.s(NAMES)) {
        case 0:
          name = reader.l();
          break;
        case 1:
          color = KeyframeParsers.parseFloatKeyframesScaled(reader, composition, false);
          break;
        case 2:
          opacity = KeyframeParsers.parseFloatKeyframesScaled(reader, composition, false);
          break;
        case 3:
          transform = TransformParser.parse(reader, composition);
          break;
        case 4:
          hidden = reader.g();
          break;
        default:
          reader.u();
      }
    }
    return new ShapeLayerModel(name, color, opacity, transform, hidden);
  }
}
