/*
 * Tags each item with a type and a sequence number drawn from one static counter shared by all
 * instances, so the numbers rise in creation order starting at 0.
 */
package unnamed;

public class SequencedItem {
    public static long counter = 0;

    public int type;
    public long sequence;

    public SequencedItem(int type) {
        this.type = type;
        // sequence numbers follow creation order
        sequence = counter++;
    }

    public long getSequence() {
        return sequence;
    }

    public int getType() {
        return type;
    }

}
