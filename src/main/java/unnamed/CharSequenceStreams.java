package unnamed;

import j$.util.stream.IntStream;
import j$.util.stream.IntStream$VivifiedWrapper;

/**
 * 将数据转换为{@link IntStream}
 */
public final class CharSequenceStreams {
	/**
	 * 将字符串转为流
	 */
	public static IntStream toIntStream (CharSequence c) {
		// Converts the stream from chars() to the j$ IntStream type. A null c throws.
		return IntStream$VivifiedWrapper.convert (c.chars ());
	}
}
