package unnamed;

/**
 * float型实体对象
 *
 */

public class FloatEntry extends BaseItem3 {
    public float floatValue;

    /**
     * Sets the id field inherited from BaseItem3 as well as the value.
     */
    public FloatEntry(int id, float number) {
        this.id = id;
        floatValue = number;
    }

}
