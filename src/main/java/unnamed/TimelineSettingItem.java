/*
 * A configurable timeline card that holds its config plus four flags for the card list: locked,
 * hidden, selected and pinned. Its title comes from CardTitleProvider. Its card type and group
 * name are fixed values shared by every instance.
 */
package unnamed;

/**
 * 配置化时间轴卡片
 * 
 */
public class TimelineSettingItem extends BaseCard implements CardItem {

    public TypedName config;
    /**
     * locked and hidden start false. selected and pinned are also false at first, because Java
     * zeroes boolean fields.
     */
    public boolean locked = false;
    public boolean hidden = false;
    /**
     * 代表是否已选中
     */
    public boolean selected;
    public boolean pinned;

    @Override
    public String getTitle() {
        return CardTitleProvider.getTitle(this);
    }
    
    @Override
    public int getCardType() {
        // Every instance reports card type 30.
        return 30;
    }
    
    public boolean isLocked() {
        return locked;
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isPinned() {
        return pinned;
    }

    @Override
    public TypedName getConfig() {
        return config;
    }

    @Override
    public String getGroup() {
        // Every instance reports the same fixed group name.
        return "时间轴流水";
    }
    
    @Override
    public boolean isSelected() {
        return selected;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    @Override
    public void setConfig(TypedName config) {
        this.config = config;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
