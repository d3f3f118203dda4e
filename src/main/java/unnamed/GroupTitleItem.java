package unnamed;

/**
 * The title row of one card group on the home flow settings page (HomeFlowManager and the settings VM add one
 * above a group; the adapter shows its value).
 */
public class GroupTitleItem extends BaseCard {
    public String value;

    @Override
    public int getCardType() {
        // The adapter shows type 2 as a group title row.
        return 2;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
