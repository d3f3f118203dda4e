/*
 * Builds a RectangleShapeData from one JSON object: its name, position path, size keyframes,
 * hidden flag and direction. The switch cases follow NAMES order: 0 is nm, 1 is p, 2 is s, 3 is hd
 * and 4 is d. Any other index falls to the default branch.
 */
package unnamed;

import android.graphics.PointF;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

public class ShapeContentParser {

    public static final JsonReader.Options NAMES = JsonReader.Options.of("nm", "p", "s", "hd", "d");
    public static RectangleShapeData parse(
            JsonReader reader, AnimationComposition composition, int position) throws IOException {
        String name = null;
        KeyframeProvider<PointF, PointF> position2 =null;
       PointValueHolder size =null;
       boolean hidden = false;
        // The position argument gives the starting value, where 3 means reversed. A "d" entry
        // overrides it by the same rule of equalling 3. Fields absent from the object stay null or
        // false in the result.
        boolean reversed = position == 3;

        while (reader.f()) {
            switch (reader.s(NAMES)) {
                case 0:
                    name = reader.l();
                    break;
                case 1:
                    position2 = AnimatablePathParser.parseSplitPath(reader, composition);
                    break;
                case 2:
                    size = ValueParser.parseMaskKeyframes(reader, composition);
                    break;
                case 3:
                    hidden = reader.g();
                    break;
                case 4:
                    reversed = reader.j() == 3;
                    break;
                default:
                    reader.t();
                    reader.u();
                    break;
            }
        }
        return new RectangleShapeData(name, position2, size, reversed, hidden);
    }
}
