package unnamed;

/**
 * A precision-ad collection config (what PrecisionAdProvider.getCollectionRequest answers for an account
 * event): whether collecting is on, and for accounts and for assets.
 */
public class Item {
    private final boolean enabled;
    private final boolean accounts;
    private final boolean assets;

    public Item(boolean enabled, boolean accounts, boolean assets) {
        this.enabled = enabled;
        this.accounts = accounts;
        this.assets = assets;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
