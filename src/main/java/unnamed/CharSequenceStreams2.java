package unnamed;

import j$.util.stream.IntStream;
import j$.util.stream.IntStream$VivifiedWrapper;

public final class CharSequenceStreams2 {
    public static IntStream codePointStream(CharSequence s) {
        return IntStream$VivifiedWrapper.convert(s.codePoints());
    }
}
