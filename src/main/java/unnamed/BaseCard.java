package unnamed;

/**
 * A card of the home page flow. Its card type picks the view that shows it.
 */
public abstract class BaseCard {
    /** Set by MainPageViewModel: the card is the only one in the flow. */
    public boolean singleCard;
    /** Set by MainPageViewModel: the card is the second, right below the top panel. */
    public boolean secondAfterHeader;

    public abstract int getCardType();

    public void setSingleCard(boolean singleCard) {
        this.singleCard = singleCard;
    }

    public void setSecondAfterHeader(boolean secondAfterHeader) {
        this.secondAfterHeader = secondAfterHeader;
    }
}
