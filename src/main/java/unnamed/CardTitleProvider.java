package unnamed;

/**
 * Title of a home-flow card: the name of its config entry ("今天", "社区", ...), or "" while it has
 * none.
 */
public final class CardTitleProvider {
    private CardTitleProvider() {
    }

    public static String getTitle(CardItem item) {
        TypedName config = item.getConfig();
        return config == null || config.name == null ? "" : config.name;
    }
}
