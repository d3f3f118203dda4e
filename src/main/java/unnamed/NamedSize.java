/*
 * Holds an immutable name with a width and height. matchesName compares names case-insensitively
 * and also accepts the stored name with one trailing carriage return dropped, so "A4\r" matches
 * "a4".
 */
package unnamed;

public class NamedSize {


    public final String name;
    public final float height;
    public final float width;

    public NamedSize(String string, float width, float height) {
        this.name = string;
        this.height = height;
        this.width = width;
    }


    public boolean matchesName(String name) {
        if (this.name.equalsIgnoreCase(name)) {
            return true;
        }

        if (this.name.endsWith("\r") &&
                this.name.substring(0, this.name.length() - 1).equalsIgnoreCase(name)) {
            return true;
        }

        return false;
    }
}
