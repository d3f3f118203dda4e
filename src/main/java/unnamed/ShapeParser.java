/*
 * Picks the parser for one shape from its "ty" type code and returns what that parser builds. The
 * first loop matches each key against shapeKeys: the "ty" value is kept and ends the loop, a "d"
 * value seen before it is kept as an integer, and other keys are passed over. The chosen type
 * parser then continues on the same reader, and a final loop handles whatever it leaves. Returns
 * null when no type is read or the type code is unknown.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

public class ShapeParser {
    /**
     * Key order matters: index 0 is the type key and index 1 the "d" value that ellipses and stars
     * receive.
     */
    public static final JsonReader.Options shapeKeys = JsonReader.Options.of("ty", "d");

    @Nullable
    public static ShapeContent parseShape(JsonReader jsonReader, LottieComposition lottieComposition) throws IOException {
        jsonReader.c();
        String str = null;
        // Default "d" value of 2, kept when "d" is missing or comes after "ty" (the loop stops at
        // "ty"); only ellipses and stars receive it.
        int i = 2;
        while (jsonReader.f()) {
            int nameIndex = jsonReader.s(shapeKeys);
            if (nameIndex == 0) {
                str = jsonReader.l();
                // the remaining fields are read by the parser of this shape type
                break;
            } else if (nameIndex != 1) {
                jsonReader.t();
                jsonReader.u();
            } else {
                i = jsonReader.j();
            }
        }
        // No "ty" key was found in the object, so there is nothing to dispatch to.
        if (str == null) {
            return null;
        }
        // Two-step dispatch: the code string maps to an index, e.g. "rc" gives 6, and that index
        // selects RectangleParser; an unrecognised code gives -1 and falls to the default branch.
        int typeIndex;
        switch (str) {
            case "el":
                typeIndex = 0;
                break;
            case "fl":
                typeIndex = 1;
                break;
            case "gf":
                typeIndex = 2;
                break;
            case "gr":
                typeIndex = 3;
                break;
            case "gs":
                typeIndex = 4;
                break;
            case "mm":
                typeIndex = 5;
                break;
            case "rc":
                typeIndex = 6;
                break;
            case "rd":
                typeIndex = 7;
                break;
            case "rp":
                typeIndex = 8;
                break;
            case "sh":
                typeIndex = 9;
                break;
            case "sr":
                typeIndex = 10;
                break;
            case "st":
                typeIndex = 11;
                break;
            case "tm":
                typeIndex = 12;
                break;
            case "tr":
                typeIndex = 13;
                break;
            default:
                typeIndex = -1;
                break;
        }
        ShapeContent shapeContent = null;
        switch (typeIndex) {
            case 0:
                shapeContent = EllipseParser.parse(jsonReader, lottieComposition, i);
                break;
            case 1:
                shapeContent = FillParser.parse(jsonReader, lottieComposition);
                break;
            case 2:
                shapeContent = GradientFillParser.parse(jsonReader, lottieComposition);
                break;
            case 3:
                shapeContent = ShapeGroupParser.parse(jsonReader, lottieComposition);
                break;
            case 4:
                shapeContent = GradientStrokeParser.parse(jsonReader, lottieComposition);
                break;
            case 5:
                shapeContent = MergePathsParser.parse(jsonReader);
                // Merge-path shapes still parse, but the composition records a warning about
                // platform support and opt-in.
                lottieComposition.addWarning("Animation contains merge paths. Merge paths are only supported on KitKat+ and must be manually enabled by calling enableMergePathsForKitKatAndAbove().");
                break;
            case 6:
                shapeContent = RectangleParser.parse(jsonReader, lottieComposition);
                break;
            case 7:
                shapeContent = RoundedCornersParser.parse(jsonReader, lottieComposition);
                break;
            case 8:
                shapeContent = RepeaterParser.parse(jsonReader, lottieComposition);
                break;
            case 9:
                shapeContent = ShapePathParser.parse(jsonReader, lottieComposition);
                break;
            case 10:
                shapeContent = StarParser.parse(jsonReader, lottieComposition, i);
                break;
            case 11:
                shapeContent = StrokeParser.parse(jsonReader, lottieComposition);
                break;
            case 12:
                shapeContent = TrimPathParser.parse(jsonReader, lottieComposition);
                break;
            case 13:
                shapeContent = TransformParser.parse(jsonReader, lottieComposition);
                break;
            default:
                // Unknown types are logged, not thrown, so shapeContent stays null and the method
                // still runs the trailing loop below.
                AppLogger.info("Unknown shape type " + str);
                break;
        }
        while (jsonReader.f()) {
            jsonReader.u();
        }
        jsonReader.e();
        return shapeContent;
    }
}
