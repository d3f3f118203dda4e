/*
 * Reads one JSON object into a NamedAnimatableModel, taking the name from "nm", scaled float
 * keyframes from "r" and the hidden flag from "hd". Keys outside NAMES reach the default branch.
 * Missing keys leave name and rotation null.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

public class ShapeGroupParser {

    public static final JsonReader.Options NAMES = JsonReader.Options.of("nm", "r", "hd");

    @Nullable public static NamedAnimatableModel parse(
            JsonReader reader,
            LottieComposition composition) throws IOException {
        String name = null;
        AnimatableFloatValue rotation = null;
        boolean hidden = false;

        while (reader.f()) {
            switch (reader.selectName(NAMES)) {
                case 0:
                    name = reader.l();
                    break;
                case 1:
                    rotation = KeyframeParsers.parseFloatKeyframesScaled(reader, composition, true);
                    break;
                case 2:
                    hidden = reader.g();
                    break;
                default:
                    reader.u();
            }
        }

        // The whole object is read before this check, so a hidden shape still consumes its input
        // and then returns null.
        return hidden ? null : new NamedAnimatableModel(name, rotation);
    }
}
