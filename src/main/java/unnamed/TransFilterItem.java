/*
 * Card model for one transaction filter entry. config decides its group, its period checks and its
 * equality, while the other fields are plain display and selection state set through setters.
 * getGroup returns 超级流水 when config.type is super_transaction, and 时间流水 otherwise.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public class TransFilterItem extends BaseCard implements CardItem {

    public TypedName config;
    public CharSequence title;
    public String desc;
    public String label;
    public long timestamp;

    public boolean checked;
    public boolean selected;
    public String key;

    public Drawable icon;
    public String iconUrl;
    public int iconRes;
    public int viewType;

    public String extra;
    public String startDate;
    public String endDate;

    public TransFilterItem() {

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
    public TypedName getConfig() {
        return config;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getCardTitle() {
        // The title comes from CardTitleProvider, not from the title field.
        return CardTitleProvider.getTitle(this);
    }

    @Override
    public void setConfig(TypedName config) {
        this.config = config;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public CharSequence getTitle() {
        return title;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public String getGroup() {
        return isSuperTransaction() ? "超级流水" : "时间流水";
    }

    public String getConfigName() {
        // Items that are not super transactions give an empty name. For super items config is
        // non-null, so reading config.name cannot hit a null config.
        return isSuperTransaction() ? config.name : "";
    }

    public boolean isSuperTransaction() {
        return config != null && "super_transaction".equals(config.type);
    }

    /**
     * Each period check is false when config is null, and otherwise compares config.name with a
     * fixed Chinese period name.
     */
    public boolean isThisMonth() {
        return config != null && "本月".equals(config.name);
    }

    public boolean isThisYear() {
        return config != null && "本年".equals(config.name);
    }

    public boolean isToday() {
        return config != null && "今天".equals(config.name);
    }

    public boolean isThisWeek() {
        return config != null && "本周".equals(config.name);
    }

    @Override
    public int getCardType() {
        // The fixed card type 8, which is also mixed into hashCode.
        return 8;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }

        if (object == null) {
            return false;
        }

        if (this.getClass() != object.getClass()) {
            return false;
        }

        TransFilterItem filterItem = (TransFilterItem) object;
        // Two items are equal only when both have a non-null config and the configs are equal. Two
        // distinct items with null configs are unequal even if all their other fields match,
        // though an instance is still equal to itself.
        if (filterItem.getConfig() != null && this.getConfig() != null) {
            return filterItem.getConfig().equals(this.getConfig());
        }

        return false;
    }

    @Override
    public int hashCode() {
        int hash = 17;
        // The hash mixes card type, group and config. Equal items share an equal config, and so
        // the same group, which keeps their hashes equal. With a null config the hash is 31 × (31
        // × 17 + "8".hashCode()) + "时间流水".hashCode().
        hash = 31 * hash + String.valueOf(this.getCardType()).hashCode();
        hash = 31 * hash + this.getGroup().hashCode() ;
        if (this.getConfig() != null) {
            hash = 31 * hash + this.getConfig().hashCode();
        }

        return hash;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
