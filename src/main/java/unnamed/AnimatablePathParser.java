/*
 * Parses a position value from a Lottie JSON reader into a keyframe provider of PointF.
 * parseSplitPath reads an object whose "k" member, when present, goes through parseKeyframes,
 * while "x" and "y" members become separate float values. parseKeyframes either reads an array of
 * keyframes and links them or wraps one static point. Expression strings are skipped and reported
 * as one composition warning.
 */
package unnamed;

import android.graphics.PointF;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AnimatablePathParser {
    /**
     * Member names in index order: selectName gives 0 for "k", 1 for "x" and 2 for "y", and
     * anything else falls to the default branch.
     */
    public static final JsonReader.Options NAMES = JsonReader.Options.of("k", "x", "y");

    public static PointFKeyframes parseKeyframes(JsonReader jsonReader, LottieComposition lottieComposition) throws IOException {
        List keyframes = new ArrayList();
        if (jsonReader.peek() == JsonReader.Token.BEGIN_ARRAY) {
            jsonReader.beginArray();
            while (jsonReader.hasNext()) {
                keyframes.add(KeyframeParser2.parse(jsonReader, lottieComposition));
            }
            jsonReader.endArray();
            KeyframeParser.linkKeyframes(keyframes);
        } else {
            // A non-array value is one static point, scaled by the current scale factor and held
            // as a one-element list.
            keyframes.add(new AnimationKeyframe(JsonPointParser.parsePoint(jsonReader, FloatParserFactory.getScale())));
        }
        return new PointFKeyframes(keyframes);
    }

    public static KeyframeProvider<PointF, PointF> parseSplitPath(JsonReader jsonReader, LottieComposition lottieComposition) throws IOException {
        jsonReader.beginObject();
        PointFKeyframes keyframeProvider = null;
        AnimatableFloatValue animatableFloatValue = null;
        AnimatableFloatValue animatableFloatValue2 = null;
        boolean hasExpressions = false;
        while (jsonReader.peek() != JsonReader.Token.END_OBJECT) {
            switch (jsonReader.selectName(NAMES)) {
                case 0:
                    keyframeProvider = parseKeyframes(jsonReader, lottieComposition);
                    break;
                case 1:
                    // A string value here is skipped and only flags the warning, so that axis
                    // stays null.
                    if (jsonReader.peek() != JsonReader.Token.STRING) {
                        animatableFloatValue2 = KeyframeParsers.parseFloat(jsonReader, lottieComposition);
                        break;
                    }
                    jsonReader.skipValue();
                    hasExpressions = true;
                    break;
                case 2:
                    if (jsonReader.peek() != JsonReader.Token.STRING) {
                        animatableFloatValue = KeyframeParsers.parseFloat(jsonReader, lottieComposition);
                        break;
                    }
                    jsonReader.skipValue();
                    hasExpressions = true;
                    break;
                default:
                    jsonReader.skipName();
                    jsonReader.skipValue();
                    break;
            }
        }
        jsonReader.endObject();
        if (hasExpressions) {
            lottieComposition.addWarning("Lottie doesn't support expressions.");
        }
        // A "k" provider wins over any "x"/"y" values; otherwise the split value gets x first,
        // then y, and either may be null when its member was missing or a string.
        return keyframeProvider != null ? keyframeProvider : new AnimatableSplitDimensionPathValue(animatableFloatValue2, animatableFloatValue);
    }
}
