/*
 * Pairs an int id, held in the inherited id field, with a long value.
 */
package unnamed;

public class LongIdEntry extends IdKeyedEntry {
    public long value;

    public LongIdEntry(int id, long value) {
        this.id = id;
        this.value = value;
    }
}
