/*
 * Selectable card entry with fixed type and group, holding a mutable selection flag and a
 * TypedName config set through the CardItem accessors.
 */
package unnamed;

/**
 * 本地缓存流水
 */
public class LocalCacheFlowItem extends BaseCard implements CardItem {
    /**
     * Item type 32 and the group label are fixed.
     */
    public boolean selected;
    /**
     * Null until setConfig is called; public, so it can also be written directly.
     */
    public TypedName config;

    @Override
    public int getCardType() {
        return 32;
    }

    @Override
    public String getGroup() {
        return "\u672c\u5730\u7f13\u5b58\u6d41\u6c34";
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public void setConfig(TypedName config) {
        this.config = config;
    }

    @Override
    public TypedName getConfig() {
        return config;
    }
}
