/*
 * Turns a CharSequence into an IntStream of its UTF-16 char values through chars().
 */
package unnamed;

import java.util.stream.IntStream;

/**
 * 将数据转换为{@link IntStream}
 */
public final class CharSequenceStreams {
	/**
	 * 将字符串转为流
	 */
	public static IntStream toIntStream (CharSequence c) {
		return c.chars ();
	}
}
