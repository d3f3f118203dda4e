package unnamed;

/**
 * float型实体对象
 *
 */

public class FloatEntry extends IdKeyedEntry {
    public float floatValue;

    /**
     * Sets the id field inherited from IdKeyedEntry as well as the value.
     */
    public FloatEntry(int id, float number) {
        this.id = id;
        floatValue = number;
    }

}
