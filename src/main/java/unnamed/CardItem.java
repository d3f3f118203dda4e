package unnamed;

/**
 * A home-flow card the settings page can pick: its config entry, title, group and whether it is
 * selected.
 */
public interface CardItem {
    TypedName getConfig();

    void setConfig(TypedName config);

    /** The config entry's name, unless the card names itself. */
    default CharSequence getTitle() {
        return CardTitleProvider.getTitle(this);
    }

    String getGroup();

    boolean isSelected();

    void setSelected(boolean selected);
}
