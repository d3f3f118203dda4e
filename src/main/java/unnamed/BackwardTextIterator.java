/*
 * Steps a position through a CharSequence between begin, which is always 0, and end, the sequence
 * length, one code point or one code unit at a time in either direction. A high surrogate directly
 * followed by a low surrogate is treated as one supplementary code point. The constructor or reset
 * binds the text and starting position, the stepping methods move pos, and length and equals are
 * based only on how far pos lies past begin.
 */
package unnamed;

/**
 * Walks the code points and code units of a CharSequence in both directions.
 */
public class BackwardTextIterator extends TextIteratorBase {
    public CharSequence text;
    public int begin;
    public int end;
    public int pos;

    public BackwardTextIterator(CollationData data) {
        super(data);
    }

    /**
     * Rebinds to a new sequence with pos at lt, begin at 0 and end at the full length, so lt must
     * lie in 0..length or later charAt calls throw; the boolean is handed to setReversed.
     */
    public void reset(boolean numeric, CharSequence reference, int lt) {
        setReversed(numeric);
        this.text = reference;
        this.begin = 0;
        this.pos = lt;
        this.end = reference.length();
    }

    public BackwardTextIterator(CollationData data, boolean active, CharSequence ref, int pos) {
        super(data, active);
        text = ref;
        this.begin = 0;
        this.pos = pos;
        this.end = ref.length();
    }

    @Override
    public int nextCodePoint() {
        if (pos == end) {
            return -1;
        } else {
            char c = text.charAt(pos++);
            if (Character.isHighSurrogate(c) && pos != end) {
                char trail = text.charAt(pos);
                if (Character.isLowSurrogate(trail)) {
                    ++pos;
                    return Character.toCodePoint(c, trail);
                }
            }
            return c;
        }
    }

    @Override
    public int previousCodePoint() {
        // Mirror of nextCodePoint: returns -1 at begin, and a low surrogate preceded by a high
        // surrogate is merged with it, moving pos back two units instead of one.
        if (pos == begin) {
            return -1;
        } else {
            char c = text.charAt(--pos);
            if (Character.isLowSurrogate(c) && pos != begin) {
                char lead = text.charAt(pos - 1);
                if (Character.isHighSurrogate(lead)) {
                    --pos;
                    return Character.toCodePoint(lead, c);
                }
            }
            return c;
        }
    }

    @Override
    public int length() {
        // Counts code units, not code points, so a surrogate pair before pos adds 2.
        return pos - begin;
    }

    @Override
    public char currentChar() {
        if (pos == end) {
            return 0;
        } else {
            char c = text.charAt(pos);
            if (Character.isLowSurrogate(c)) {
                ++pos;
            }
            return c;
        }
    }

    @Override
    public long nextCodeUnitAsLong() {
        if (pos == end) {
            // At end returns a fixed negative value instead of a packed unit; otherwise the unit
            // is packed together with the attributes looked up for it in codeUnitAttributes.
            return -4294967104L;
        } else {
            char c = text.charAt(pos++);
            return packCodeUnit(c, codeUnitAttributes.getAttributes(c));
        }
    }

    @Override
    public boolean equals(Object object) {
        if (!super.equals(object)) {
            return false;
        } else {
            BackwardTextIterator other = (BackwardTextIterator) object;
            // Once the superclass check passes, two iterators are equal only when their positions
            // lie the same number of units past their begin.
            return (this.pos - begin) == (other.pos - other.begin);
        }
    }

    @Override
    public int hashCode() {
        // A constant hash stays consistent with equals whatever the positions are.
        return 42;
    }

    @Override
    public void skipForward(int length) {
        // length counts code points: a surrogate pair consumes two units but only one from length,
        // and the loop stops quietly at end if fewer remain.
        while (length > 0 && pos != end) {
            char c = text.charAt(pos++);
            --length;
            if (Character.isHighSurrogate(c) && pos != end && Character.isLowSurrogate(text.charAt(pos))) {
                ++pos;
            }
        }
    }

    @Override
    public void skipBackward(int length) {
        // Backward counterpart of skipForward: a low surrogate preceded by a high surrogate is
        // stepped over as one, and stopping at begin raises no error.
        while (length > 0 && pos != begin) {
            char c = text.charAt(--pos);
            --length;
            if (Character.isLowSurrogate(c) && pos != begin && Character.isHighSurrogate(text.charAt(pos - 1))) {
                --pos;
            }
        }
    }
}
