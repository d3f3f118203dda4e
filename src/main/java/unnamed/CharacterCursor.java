/*
 * Abstract cursor over UTF-16 code units with factories for a String or a
 * java.text.CharacterIterator. Subclasses supply the unit reads and index access, and the concrete
 * methods here build code-point stepping on top of them. nextCodePoint reads through currentChar
 * and previousCodePoint through nextChar, each joining a surrogate pair, and advanceCodePoints
 * repeats one or the other.
 */
package unnamed;

import java.text.CharacterIterator;

public abstract class CharacterCursor implements Cloneable {

    public static final CharacterCursor forString(String input) {
        return new StringCharIterator(input);
    }

    public static final CharacterCursor forIterator(CharacterIterator input) {
        return new CharacterIteratorCursor(input);
    }

    public abstract int nextChar();

    public abstract int currentChar();

    public abstract int getIndex();

    public abstract void setIndex(int n);

    public abstract int getBeginIndex();

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Reads two units through currentChar; a high surrogate followed by a low one is combined,
     * while any other unit comes back as read, with -1 passed through.
     */
    public int nextCodePoint() {
        int c = currentChar();
        if (CodePointUtils2.isHighSurrogate(c)) {
            int c2 = currentChar();
            if (CodePointUtils2.isLowSurrogate(c2))
                return Character.toCodePoint((char) c, (char) c2);
            if (c2 != -1) {
                // Unread the unpaired second code unit.
                nextChar();
            }
        }
        return c;
    }

    /**
     * Reads through nextChar; a low surrogate whose next read is a high surrogate is combined with
     * that high surrogate as the leading unit.
     */
    public int previousCodePoint() {
        int c = nextChar();
        if (CodePointUtils2.isLowSurrogate(c)) {
            int c2 = nextChar();
            if (CodePointUtils2.isHighSurrogate(c2))
                return Character.toCodePoint((char) c2, (char) c);
            if (c2 != -1) {
                // Unread the unpaired first code unit.
                currentChar();
            }
        }
        return c;
    }

    /**
     * Positive delta steps forward and any other delta steps backward, so 0 returns getIndex at
     * once. Example: delta 3 on text holding two code points reaches -1 with delta 1 left and
     * throws.
     */
    public int advanceCodePoints(int delta) {
        if (delta > 0) {
            while (true) {
                if (delta == 0) { return getIndex(); }
                int c = nextCodePoint();
                if (c == -1) { break; }
                --delta;
            }
        } else {
            while (true) {
                if (delta == 0) { return getIndex(); }
                int c = previousCodePoint();
                if (c == -1) { break; }
                ++delta;
            }
        }
        if (delta == 0) { return getIndex(); }
        throw new IndexOutOfBoundsException();
    }

}
