/*
 * Reads a text animator object. parseAnimators looks for the key "a" and hands that nested object
 * to parseProperties. parseProperties reads fill color, stroke color, stroke width and tracking
 * keyframes into TextAnimationProperties. Keys not in the option lists go to the default branch in
 * both methods.
 */
package unnamed;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

/**
 * Parses an animatable text object.
 */
public class TextPropertiesParser {
  /**
   * selectName returns a name's index in these options, or -1 for a name not in the list, which
   * lands in the default branch.
   */
  public static final JsonReader.Options ANIMATION_KEY = JsonReader.Options.of("a");
  public static final JsonReader.Options TEXT_PROPERTY_KEYS =
      JsonReader.Options.of("fc", "sc", "sw", "t" );

  public static TextAnimationProperties parseAnimators(JsonReader reader, oa5 composition) throws IOException {
    TextAnimationProperties properties = null;

    reader.c();
    while (reader.f()) {
      switch (reader.selectName(ANIMATION_KEY)) { // a
        case 0:
          // If "a" appears more than once, the last one parsed wins.
          properties = parseProperties(reader, composition);
          break;
        default:
          reader.t();
          reader.u();
      }
    }
    reader.e();

    // Without an animator, empty properties are returned.
    if (properties == null) {
      return new TextAnimationProperties(null, null, null, null);
    }
    return properties;
  }

  public static TextAnimationProperties parseProperties(
      JsonReader reader, oa5 composition) throws IOException {
    ColorAnimationValue fillColor = null;
    ColorAnimationValue strokeColor = null;
    FloatAnimationValue strokeWidth = null;
    FloatAnimationValue tracking = null;

    reader.c();
    while (reader.f()) {
      // The case numbers follow the order of TEXT_PROPERTY_KEYS, so reordering that list changes
      // which field each key fills.
      switch (reader.selectName(TEXT_PROPERTY_KEYS)) {
        case 0: // "fc"
          fillColor = KeyframeParsers.parseShapeKeyframes(reader, composition);
          break;
        case 1: // "sc"
          strokeColor = KeyframeParsers.parseShapeKeyframes(reader, composition);
          break;
        case 2: // "sw"
          strokeWidth = KeyframeParsers.parseFloatKeyframes(reader, composition);
          break;
        case 3: // "t"
          tracking = KeyframeParsers.parseFloatKeyframes(reader, composition);
          break;
        default:
          reader.t();
          reader.u();
      }
    }
    reader.e();

    // Any key absent from the object leaves its argument null; an object with only "t" yields
    // tracking alone.
    return new TextAnimationProperties(fillColor, strokeColor, strokeWidth, tracking);
  }
}
