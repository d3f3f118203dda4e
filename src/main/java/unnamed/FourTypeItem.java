/*
 * A BaseCard whose getCardType always reports card type 4.
 */
package unnamed;

public class FourTypeItem extends BaseCard {
    @Override
    public int getCardType() {
        return 4;
    }
}
