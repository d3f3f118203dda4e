/*
 * Exposes CharSequence.codePoints, yielding each Unicode code point with surrogate pairs combined.
 */
package unnamed;

import java.util.stream.IntStream;

public final class CharSequenceStreams2 {
    public static IntStream codePointStream(CharSequence s) {
        return s.codePoints();
    }
}
