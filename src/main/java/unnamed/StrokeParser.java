/*
 * Reads one Lottie gradient-stroke object from a JsonReader and builds a GradientStroke from it.
 * parseStroke dispatches each key by its position in STROKE_NAMES; nested property objects use
 * PROPERTY_KEYS and dash entries use DASH_ENTRY_KEYS in the same way. Animated values are handed
 * to ValueParser together with the shared composition, and unrecognised keys go to default
 * branches. Missing fields stay null, except the color animation, which gets a default, and the
 * dash list, which starts empty.
 */
package unnamed;

import com.airbnb.lottie.model.content.GradientStroke;
import com.airbnb.lottie.model.content.GradientType;
import com.airbnb.lottie.model.content.ShapeStroke;
import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Parses gradient strokes from Lottie JSON.
 */
public class StrokeParser {

	/**
	 * Order matters: each key's position is its case number in parseStroke, so "nm" is 0 and "d"
	 * is 11, and inserting a key would shift every later case.
	 */
	public static final JsonReader.Options STROKE_NAMES = JsonReader.Options.of("nm", "g", "o", "t", "s", "e", "w", "lc", "lj", "ml", "hd", "d");

	public static final JsonReader.Options PROPERTY_KEYS = JsonReader.Options.of("p", "k");

	public static final JsonReader.Options DASH_ENTRY_KEYS = JsonReader.Options.of("n", "v");

	public static GradientStroke parseStroke(JsonReader reader, oa5 composition) throws IOException {
		String name = null;
		GradientType gradientType = null;
		ls gradientColor = null;
		IntegerAnimation color = null;
		ps startPoint = null, endPoint = null;
		ks width = null;
		ShapeStroke.LineCapType capType = null;
		ShapeStroke.LineJoinType joinType = null;
		float miterLimit = 0;
		ks dashOffset = null;
		boolean hidden = false;

		List<ks> lineDashPattern = new ArrayList<>();

		while (reader.f()) {
			switch (reader.s(STROKE_NAMES)) {
				case 0:
					name = reader.l();
					break;
				case 1: // gradient colors with their point count
					// This stays -1 when "p" is absent or comes after "k", because the keyframes
					// are parsed as soon as "k" is met.
					int numPoints = -1;
					reader.c();
					while (reader.f()) {
						int nameIndex = reader.s(PROPERTY_KEYS);
						if (nameIndex == 0) {
							numPoints = reader.j();
						} else if (nameIndex != 1) {
							reader.t();
							reader.u();
						} else {
							gradientColor = ValueParser.parseIntegerKeyframes(reader, composition, numPoints);
						}
					}
					reader.e();
					break;
				case 2:
					color = ValueParser.parseColorKeyframes(reader, composition);
					break;
				case 3:
					// Only 1 selects LINEAR; every other number, including 0, becomes RADIAL.
					gradientType = reader.j() == 1 ? GradientType.LINEAR : GradientType.RADIAL;
					break;
				case 4:
					startPoint = ValueParser.parseMaskKeyframes(reader, composition);
					break;
				case 5:
					endPoint = ValueParser.parseMaskKeyframes(reader, composition);
					break;
				case 6:
					width = ValueParser.parseFloatKeyframes(reader, composition);
					break;
				case 7:
					// The stored value is one-based: 1 picks the first enum constant, while 0 or a
					// value past the last constant throws ArrayIndexOutOfBoundsException.
					capType = ShapeStroke.LineCapType.values()[reader.j() - 1];
					break;
				case 8:
					joinType = ShapeStroke.LineJoinType.values()[reader.j() - 1];
					break;
				case 9:
					miterLimit = (float) reader.h();
					break;
				case 10:
					hidden = reader.g();
					break;
				case 11:
					reader.b();
					while (reader.f()) {
						reader.c();
						String n = null;
						ks val = null;
						while (reader.f()) {
							switch (reader.s(DASH_ENTRY_KEYS)) {
								case 0:
									n = reader.l();
									break;
								case 1:
									val = ValueParser.parseFloatKeyframes(reader, composition);
									break;
								default:
									reader.t();
									reader.u();
							}
						}
						reader.e();
						// An entry named "o" sets the offset, entries named "d" or "g" are
						// appended to the pattern in order, and any other name is dropped; if "o"
						// repeats, the last one wins.
						if (n.equals("o")) {
							dashOffset = val;
						} else if (n.equals("d") || n.equals("g")) {
							composition.v(true);
							lineDashPattern.add(val);
						}
					}
					reader.d();
					if (lineDashPattern.size() == 1) {
						// A single dash value is repeated to form a pair.
						lineDashPattern.add(lineDashPattern.get(0));
					}
					break;
				default:
					reader.t();
					reader.u();
			}
		}
		if (color == null) {
			// A stroke without the "o" key gets a single constant keyframe of 100 instead of a
			// null color.
			color = new IntegerAnimation(Collections.<Keyframe2<Integer>>singletonList(new Keyframe2<>(100)));
		}
		return new GradientStroke(name, gradientType, gradientColor, color, startPoint, endPoint, width, capType, joinType, miterLimit, lineDashPattern, dashOffset, hidden);
	}
}
