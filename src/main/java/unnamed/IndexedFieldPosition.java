package unnamed;

import java.text.FieldPosition;

/**
 * A {@link FieldPosition} that additionally carries an index and a value.
 */
@Deprecated
public class IndexedFieldPosition extends FieldPosition {
    public long value = 0;
    /**
     * Stays -1 until setIndexAndValue is called.
     */
    public int index = -1;

    /**
     * Creates a default indexed field position.
     */
    @Deprecated
    public IndexedFieldPosition() {
        super(-1);
    }

    /**
     * Sets the value and index of this field position.
     */
    @Deprecated
    public void setIndexAndValue(int index, long value) {
        this.index = index;
        this.value = value;
    }
}
