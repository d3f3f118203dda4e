/*
 * A card of type 1 that carries one mutable string value.
 */
package unnamed;

public class StringValueHolder extends BaseCard {
    public String value;
    @Override
    public int getCardType() {
        return 1;
    }
    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
