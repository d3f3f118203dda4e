/*
 * Immutable text record carrying an id, passed to DecodedObject. The two-argument constructor sets
 * enabled to false with count 0. The three-argument one sets enabled to true with the given count,
 * so enabled shows which constructor built the entry.
 */
package unnamed;

public final class TextEntry extends DecodedObject {
    public final String text;
    public final boolean enabled;
    public final int count;

    public TextEntry(int id, String text) {
        super(id);
        this.enabled = false;
        this.count = 0;
        this.text = text;
    }

    public TextEntry(int id, String text, int count) {
        super(id);
        this.enabled = true;
        this.count = count;
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public int getCount() {
        return count;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
