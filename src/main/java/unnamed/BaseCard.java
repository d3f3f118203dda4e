package unnamed;

/**
 * A card of the home page flow. Its card type picks the view that shows it.
 */
public abstract class BaseCard {
    public abstract int getCardType();
}
