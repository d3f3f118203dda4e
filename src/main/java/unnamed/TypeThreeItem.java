/*
 * A BaseCard whose card type is always 3.
 */
package unnamed;

public class TypeThreeItem extends BaseCard {
    @Override
    public int getCardType() {
        return 3;
    }
}
