package unnamed;

/**
 * A card holder's name and whether it is the selected one.
 */
public class CardholderItem {
    public String name;
    public boolean selected;

    public CardholderItem(String name, boolean selected) {
        this.name = name;
        this.selected = selected;
    }
}
