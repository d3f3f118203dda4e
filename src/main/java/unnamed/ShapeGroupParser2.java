/*
 * Builds a ShapeGroupModel from the JSON object of a shape group: its name, its hidden flag and
 * its child shapes.
 */
package unnamed;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ShapeGroupParser2 {

  public static final JsonReader.Options NAMES = JsonReader.Options.of("nm", "hd", "it");

  public static ShapeGroupModel parseShapeGroup(
      JsonReader reader, oa5 composition) throws IOException {
    String name = null;
    List<ShapeContent> items = new ArrayList<>();
    boolean hidden = false;

    // The caller must already be inside the object. selectName maps nm, hd and it to 0, 1 and 2,
    // their order in NAMES. Keys that are absent leave name null and hidden false.
    while (reader.hasNext()) {
      switch (reader.selectName(NAMES)) {
        case 0:
          name = reader.nextString();
          break;
        case 1:
          hidden = reader.nextBoolean();
          break;
        case 2:
          reader.b();
          while (reader.hasNext()) {
            ShapeContent newItem = ShapeParser
                .parseShape(reader, composition);
            // Null shapes are dropped, so items can end up shorter than the JSON list.
            if (newItem != null) {
              items.add(newItem);
            }
          }
          reader.d();
          break;
        default:
          reader.u();
      }
    }

    return new ShapeGroupModel(name, items, hidden);
  }

}
