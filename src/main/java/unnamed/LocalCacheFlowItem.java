package unnamed;

/**
 * 本地缓存流水
 */
public class LocalCacheFlowItem extends BaseFeatureItem implements ConfigurableItem {
    /**
     * Item type 32 and the group label are fixed. The key comes from ItemIdUtils.
     */
    public boolean selected;
    public FlowItem config;

    @Override
    public int getItemType() {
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
    public void setConfig(FlowItem config) {
        this.config = config;
    }

    @Override
    public FlowItem getConfig() {
        return config;
    }

    @Override
    public String getKey() {
        return ItemIdUtils.getKey(this);
    }
}
