package unnamed;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class KeyframeListParser {

	public static JsonReader.Options K_NAMES = JsonReader.Options.of("k");

	public static <T> List<AnimationKeyframe<T>> parseKeyframes(JsonReader reader, AnimationComposition composition,
			float scale, Deserializer<T> deserializer, boolean hasArrayValues) throws IOException {
		List<AnimationKeyframe<T>> keyframes = new ArrayList<>();

		// A string value is an expression. It gets a warning and an empty list, and the value is
		// not consumed here.
		if (reader.peek() == JsonReader.Token.STRING) {
			composition.addWarning("Lottie doesn't support expressions.");
			return keyframes;
		}
		reader.beginObject();
		while (reader.hasNext()) {
			switch (reader.selectName(K_NAMES)) {
			case 0:
				if (reader.peek() == JsonReader.Token.BEGIN_ARRAY) {
					reader.beginArray();
					// An array that starts with a number is one static multi-value property and
					// becomes a single non-animated keyframe. Otherwise each element is an
					// animated keyframe.
					if (reader.peek() == JsonReader.Token.NUMBER) {
						// For properties in which the static value is an array of numbers.
						keyframes.add(KeyframeFactory.parseKeyframe(reader, composition, scale, deserializer, false, hasArrayValues));
					} else {
						while (reader.hasNext()) {
							keyframes.add(KeyframeFactory.parseKeyframe(reader, composition, scale, deserializer, true, hasArrayValues));
						}
					}
					reader.endArray();
				} else {
					keyframes.add(KeyframeFactory.parseKeyframe(reader, composition, scale, deserializer, false, hasArrayValues));
				}
				break;
			// Keys other than "k" are skipped.
			default:
				reader.skipValue();
			}
		}
		reader.endObject();

		linkKeyframes(keyframes);

		return keyframes;
	}

	/**
	 * Each keyframe is a discrete segment from one value/time to the next. Therefore, the end
	 * frame is, implicitly, the start frame of the next value.
	 */
	public static <T> void linkKeyframes(List<? extends AnimationKeyframe<T>> keyframes) {
		int size = keyframes.size();
		for (int i = 0; i < size - 1; i++) {
			// In the json, the keyframes only contain their starting value and time. The end value
			// is the next start value!
			AnimationKeyframe<T> keyframe = keyframes.get(i);
			AnimationKeyframe<T> nextKeyframe = keyframes.get(i + 1);
			// With keyframes starting at frames 0, 10 and 20, the first ends at 10 and the second
			// at 20.
			keyframe.endFrame = nextKeyframe.startFrame;
			if (keyframe.endValue == null && nextKeyframe.startValue != null) {
				keyframe.endValue = nextKeyframe.startValue;
				// Path keyframes rebuild their path once the end value is known.
				if (keyframe instanceof PathAnimationKeyframe) {
					((PathAnimationKeyframe) keyframe).createPath();
				}
			}
		}
		// An empty list throws IndexOutOfBoundsException here, for example when no "k" key was
		// present.
		AnimationKeyframe<T> lastKeyframe = keyframes.get(size - 1);
		if ((lastKeyframe.startValue == null || lastKeyframe.endValue == null) && keyframes.size() > 1) {
			// The only purpose the last keyframe has is to provide the end frame of the previous
			// keyframe.
			keyframes.remove(lastKeyframe);
		}
	}

}
