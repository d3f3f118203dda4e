/*
 * Reads one Lottie shape-path JSON object into a ShapePath. Name comes from "nm", index from
 * "ind", the animated path from "ks" via KeyframeParsers.parseRectKeyframes, and the hidden flag
 * from "hd". The reader must already be inside the object, and fields are consumed until hasNext
 * is false.
 */
package unnamed;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

public class ShapeGroupParser3 {
    public static JsonReader.Options NAMES = JsonReader.Options.of("nm", "ind", "ks", "hd");

    public static ShapePath parse(JsonReader reader, LottieComposition animationComposition) throws IOException {
        String name = null;
        AnimatablePathValue shapePath = null;
        int ind = 0;
        boolean hd = false;

        while (reader.hasNext()) {
            // selectName returns the key's position in NAMES, so the case numbers follow that
            // order; unknown keys fall to default and are skipped.
            switch (reader.selectName(NAMES)) {
                case 0:
                    name = reader.nextString();
                    break;
                case 1:
                    ind = reader.nextInt();
                    break;
                case 2:
                    shapePath = KeyframeParsers.parseRectKeyframes(reader, animationComposition);
                    break;
                case 3:
                    hd = reader.nextBoolean();
                    break;
                default:
                    reader.skipValue();
            }
        }

        // Absent keys leave name and path null, ind at 0 and hd false.
        return new ShapePath(name, ind, shapePath, hd);
    }
}
