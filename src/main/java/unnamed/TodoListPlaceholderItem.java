package unnamed;

/**
 * The "add a to-do list" row HomeFlowManager puts at the end of the to-do card group on the flow settings page
 * (card type 24, which the settings adapter shows as its add-to-do-card row).
 */
public class TodoListPlaceholderItem extends BaseCard {
    @Override
    public int getCardType() {
        return 24;
    }
}
