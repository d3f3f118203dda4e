/*
 * Pairs a float size with a char array taken from a string, using setters that return the same
 * instance and equality over both fields.
 */
package unnamed;

import java.util.Arrays;

public class CharArrayFloatPair {
    public float size;
    public char[] text;

    public CharArrayFloatPair(float size) {
        setSize(size);
    }

    public char[] getText() {
        return this.text;
    }

    public float getSize() {
        return this.size;
    }

    public CharArrayFloatPair setText(String url) {
        // toCharArray throws on a null argument and returns a new copy of the string's characters.
        this.text = url.toCharArray();
        return this;
    }

    public CharArrayFloatPair setSize(float size) {
        this.size = size;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        CharArrayFloatPair that = (CharArrayFloatPair) o;
        if (Float.compare(that.size, this.size) != 0) {
            return false;
        }
        return Arrays.equals(this.text, that.text);
    }

    @Override
    public int hashCode() {
        float f = this.size;
        // Both 0.0f and -0.0f hash to 0 here, while Float.compare in equals tells them apart.
        int result = f != 0.0f ? Float.floatToIntBits(f) : 0;
        char[] chars = this.text;
        int result2 = result * 31;
        int result3 = chars != null ? Arrays.hashCode(chars) : 0;
        // Adds the array hash, or 0 for a null text, to 31 times the size hash.
        return result2 + result3;
    }
}
