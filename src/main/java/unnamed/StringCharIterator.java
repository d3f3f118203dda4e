/*
 * Moves through a String, wrapped in a StringBufferCharSequence, using one shared position that
 * starts at 0 and ranges from 0 to the text length.
 */
package unnamed;

/**
 * 字符类型的文本迭代器
 */
public class StringCharIterator extends CharacterCursor {

    public CharSource text; // 字符对应文本源
    public int position; // 当前位置

    public StringCharIterator(String text) {
        if (text == null) {
            throw new IllegalArgumentException();
        }
        this.text = new StringBufferCharSequence(text);
        position = 0;
    }

    @Override
    public int getBeginIndex() {
        return text.length();
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    @Override
    public int currentChar() {
        if (position < text.length()) {
            // Returns the character at position and then advances; at or past the end it returns
            // -1 without moving.
            return text.charAt(position++);
        }
        return -1;
    }

    @Override
    public int getIndex() {
        return position;
    }

    @Override
    public int nextChar() {
        if (position > 0) {
            // Steps back first and then returns that character, moving opposite to currentChar; at
            // 0 it returns -1.
            return text.charAt(--position);
        }
        return -1;
    }

    @Override
    public void setIndex(int position) throws IndexOutOfBoundsException {
        // Accepts the length itself, the end position where currentChar returns -1.
        if (position < 0 || position > text.length()) {
            throw new IndexOutOfBoundsException();
        }
        this.position = position;
    }

}
