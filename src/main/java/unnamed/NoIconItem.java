package unnamed;

/**
 * A wallet asset row shown without its icon (view type 5): title, content and link as AssetTagItem.
 */
public class NoIconItem extends AssetTagItem {

    public NoIconItem() {
        this.mode = 5;
    }
}
