/*
 * Builds one ShapeTrimPath from values pulled off a Lottie JsonReader. The loop fills local
 * variables through the switch, and the constructor runs once after the loop ends, with the s, e
 * and o values parsed through KeyframeParsers against the composition.
 */
package unnamed;

import com.airbnb.lottie.model.content.ShapeTrimPath;
import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

public class ShapeTrimPathParser {
  public static final JsonReader.Options NAMES = JsonReader.Options.of(
      "s",
      "e",
      "o",
      "nm",
      "m",
      "hd"
  );

  public static ShapeTrimPath parse(
      JsonReader reader, oa5 composition) throws IOException {
    // A key that is absent from the input leaves its local null (or hidden false), and the
    // ShapeTrimPath receives that value.
    String name = null;
    ShapeTrimPath.Type type = null;
    ks start = null;
    ks end = null;
    ks offset = null;
    boolean hidden = false;

    while (reader.f()) {
      // The case numbers line up with positions in NAMES, 0 for "s" through 5 for "hd", so the two
      // must change together.
      switch (reader.s(NAMES)) {
        case 0:
          start = KeyframeParsers.parseFloatKeyframesScaled(reader, composition, false);
          break;
        case 1:
          end = KeyframeParsers.parseFloatKeyframesScaled(reader, composition, false);
          break;
        case 2:
          offset = KeyframeParsers.parseFloatKeyframesScaled(reader, composition, false);
          break;
        case 3:
          name = reader.l();
          break;
        case 4:
          type = ShapeTrimPath.Type.forId(reader.j());
          break;
        case 5:
          hidden = reader.g();
          break;
        default:
          reader.u();
      }
    }
    return new ShapeTrimPath(name, type, start, end, offset, hidden);
  }
}
