/*
 * Reads one JSON object describing a text character into a LayoutKey: the character from "ch",
 * numbers from "size" and "w", strings from "style" and "fFamily", and shapes from the "shapes"
 * array inside the nested "data" object. Keys not in textNames or shapesNames go to the default
 * branches, and any value absent from the input keeps its default of 0 or null, with an empty
 * shape list.
 */
package unnamed;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TextLayerParser {
    public static final JsonReader.Options textNames = JsonReader.Options.of("ch", "size", "w", "style", "fFamily", "data");
    public static final JsonReader.Options shapesNames = JsonReader.Options.of("shapes");

    public static LayoutKey parseText(JsonReader reader, oa5 composition) throws IOException {
        List<fg8> shapes = new ArrayList<>();

        char character = 0;
        double size = 0;
        double width = 0;
        String fontFamily = null;
        String style = null;

        reader.c();
        while (reader.f()) {
            // Case numbers match the order of names in textNames: 0 is "ch" through 5 is "data".
            switch (reader.s(textNames)) {
                case 0:
                    // Only the first character of the string is kept, so the value must be
                    // non-empty.
                    character = reader.l().charAt(0);
                    break;
                case 1:
                    size = reader.h();
                    break;
                case 2:
                    width = reader.h();
                    break;
                case 3:
                    style = reader.l();
                    break;
                case 4:
                    fontFamily = reader.l();
                    break;
                case 5:
                    reader.c();
                    while (reader.f()) {
                        switch (reader.s(shapesNames)) {
                            case 0:
                                reader.b();
                                while (reader.f()) {
                                    // Each array element is parsed by ShapeParser with the same
                                    // composition and cast to fg8.
                                    shapes.add((fg8) ShapeParser.parseShape(reader, composition));
                                }
                                reader.d();
                                break;
                            default:
                                reader.t();
                                reader.u();
                                break;
                        }
                    }
                    reader.e();
                    break;
                default:
                    reader.t();
                    reader.u();
            }
        }
        reader.e();
        return new LayoutKey(shapes, character, size, width, style, fontFamily);
    }
}
