/*
 * Reads one mask object from Lottie JSON into a Mask, taking the inverted flag from "inv", the
 * mode from "mode", the path from "pt" and the opacity from "o".
 */
package unnamed;

import com.airbnb.lottie.model.content.Mask;
import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

public class MaskParser {

    public static Mask parse(JsonReader reader, LottieComposition composition) throws IOException {
        // Keys missing from the JSON leave these defaults: null mode, path and opacity, and not
        // inverted.
        Mask.MaskMode mode = null;
        boolean inverted = false;

        rs maskPath = null;
        IntegerAnimation opacity = null;

        reader.c();
        while (reader.f()) {
            // If a key appears twice, the later value wins, since each case simply assigns.
            switch (reader.k()) {
                case "inv":
                    inverted = reader.g();
                    break;
                case "mode":
                    String modeName = reader.l();
                    // Mode letters map to Mask modes: intersect also adds a warning to the
                    // composition that it is treated like add, and any other letter is logged and
                    // becomes add.
                    switch (modeName) {
                        case "a":
                            mode = Mask.MaskMode.MASK_MODE_ADD;
                            break;
                        case "s":
                            mode = Mask.MaskMode.MASK_MODE_SUBTRACT;
                            break;
                        case "i":
                            composition.addWarning("Animation contains intersect masks. They are not supported but will be treated like add masks.");
                            mode = Mask.MaskMode.MASK_MODE_INTERSECT;
                            break;
                        case "n":
                            mode = Mask.MaskMode.MASK_MODE_NONE;
                            break;
                        default:
                            AppLogger.info("Unknown mask mode " + modeName + ". Defaulting to Add.");
                            mode = Mask.MaskMode.MASK_MODE_ADD;
                    }
                    break;
                case "pt":
                    maskPath = ValueParser.parseRectKeyframes(reader, composition);
                    break;
                case "o":
                    opacity = ValueParser.parseColorKeyframes(reader, composition);
                    break;
                default:
                    // Keys other than the four handled above are passed to reader.u().
                    reader.u();
            }
        }
        reader.e();

        return new Mask(mode, maskPath, opacity, inverted);
    }
}
