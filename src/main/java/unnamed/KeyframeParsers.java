/*
 * Static helpers that turn a Lottie JSON keyframe array into animatable values. Each one picks a
 * value parser and a scale, passes them to KeyframeParser.parseKeyframes, and wraps the keyframe
 * list in its matching type. Helpers using ShapeDataParser, PointFValueParser, RectParser and
 * dimension floats pass FloatParserFactory.getScale(). Those using ColorParser,
 * GradientColorParser, IntegerParser and PairFloatParser pass 1.
 */
package unnamed;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;
import java.util.List;

public class KeyframeParsers {

    /**
     * Takes scale before composition, which is the reverse of KeyframeParser.parseKeyframes; the
     * last argument is false here and in every helper except the mask one.
     */
    public static <T> List<AnimationKeyframe<T>> parseKeyframes(
            JsonReader reader, float scale, LottieComposition composition, ValueParser<T> valueParser) throws IOException {
        return KeyframeParser.parseKeyframes(reader, composition, scale, valueParser, false);
    }

    public static <T> List<AnimationKeyframe<T>> parseKeyframesUnscaled(
            JsonReader reader, LottieComposition composition, ValueParser<T> valueParser) throws IOException {
        return KeyframeParser.parseKeyframes(reader, composition, 1f, valueParser, false);
    }

    public static IntegerKeyframeAnimation parseShapeKeyframes(JsonReader reader, LottieComposition composition) throws IOException {
        return new IntegerKeyframeAnimation(parseKeyframesUnscaled(reader, composition, ColorParser.INSTANCE));
    }

    public static AnimatableShapeValue parsePathKeyframes(JsonReader reader, LottieComposition composition) throws IOException {
        return new AnimatableShapeValue(parseKeyframes(reader, FloatParserFactory.getScale(), composition, ShapeDataParser.INSTANCE));
    }

    /**
     * Treats the value as a dimension by default, so it gets the display scale.
     */
    public static AnimatableFloatValue parseFloatKeyframes(JsonReader reader, LottieComposition composition) throws IOException {
        return parseFloatKeyframesScaled(reader, composition, true);
    }

    public static AnimatableFloatValue parseFloatKeyframesScaled(
            JsonReader reader, LottieComposition composition, boolean isDimension) throws IOException {
        return new AnimatableFloatValue(parseKeyframes(reader,
                isDimension ? FloatParserFactory.getScale() : 1f, composition, FloatParser.INSTANCE));
    }

    public static KeyframeNormalizer parseIntegerKeyframes(
            JsonReader reader, LottieComposition composition, int colorPoints) throws IOException {
        // A new GradientColorParser is built for each call because colorPoints differs per
        // gradient, while the other helpers share singleton parsers.
        return new KeyframeNormalizer(parseKeyframesUnscaled(reader, composition, new GradientColorParser(colorPoints)));
    }

    public static IntegerAnimation parseColorKeyframes(JsonReader reader, LottieComposition composition) throws IOException {
        return new IntegerAnimation(parseKeyframesUnscaled(reader, composition, IntegerParser.INSTANCE));
    }

    public static AnimatableMaskValue parseMaskKeyframes(JsonReader reader, LottieComposition composition) throws IOException {
        // The only helper that calls KeyframeParser.parseKeyframes directly with its last flag set
        // to true, here with PointFValueParser and the display scale.
        return new AnimatableMaskValue(KeyframeParser.parseKeyframes(reader, composition, FloatParserFactory.getScale(), PointFValueParser.instance, true));
    }

    public static AnimatableTextValue parseTextKeyframes(JsonReader reader, LottieComposition composition) throws IOException {
        return new AnimatableTextValue(parseKeyframesUnscaled(reader, composition, PairFloatParser.INSTANCE));
    }

    public static AnimatablePathValue parseRectKeyframes(JsonReader reader, LottieComposition composition) throws IOException {
        return new AnimatablePathValue(parseKeyframes(reader, FloatParserFactory.getScale(), composition, RectParser.INSTANCE));
    }
}
