/*
 * CharSource backed by a StringBuffer copied from the given string; charAt, length and toString
 * read the public buffer, so edits made through buffer show up in later calls.
 */
package unnamed;

public class StringBufferCharSequence implements CharSource {
    public StringBufferCharSequence(String source) {
        // A null source makes the StringBuffer constructor throw NullPointerException.
        this.buffer = new StringBuffer(source);
    }

    public StringBuffer buffer;

    @Override
    public char charAt(int index) {
        return this.buffer.charAt(index);
    }

    @Override
    public int length() {
        return this.buffer.length();
    }

    @Override
    public String toString() {
        return this.buffer.toString();
    }
}
