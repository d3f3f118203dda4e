/*
 * Models one entry of a feature menu as a card: display data (icon, title, subtitle, hint, tag,
 * key, order) plus a TypedName config that gives the entry its identity. The group label and card
 * type 10 are fixed, so equals and hashCode depend only on the config. The is... predicates pick
 * out a feature by comparing config.name with fixed labels.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public class FeatureMenuItem extends BaseCard implements CardItem {
    public Drawable icon;
    public String hint;
    public String key;
    public String subtitle;
    public String tag;
    public CharSequence title;
    public int order;
    public boolean selected;
    public boolean enabled;
    /**
     * Identity of the entry: equals, hashCode and every is... predicate read only this field, and
     * it may be null.
     */
    public TypedName config;


    @Override
    public String getGroup() {
        return "功能";
    }

    public Drawable getIcon() {
        return this.icon;
    }

    /**
     * The id is computed by CardTitleProvider from this item each time, not stored in a field.
     */
    public String getItemId() {
        return CardTitleProvider.getTitle(this);
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public CharSequence getTitle() {
        return this.title;
    }

    public String getTag() {
        return tag;
    }

    public String getKey() {
        return this.key;
    }

    @Override
    public int getCardType() {
        return 10;
    }

    @Override
    public void setConfig(TypedName totalMoney) {
        config = totalMoney;
    }

    public String getHint() {
        return hint;
    }

    @Override
    public boolean isSelected() {
        return this.selected;
    }

    @Override
    public TypedName getConfig() {
        return this.config;
    }

    /**
     * Card type and group are constants, so only the config term makes hashes differ; every item
     * with a null config gets the same hash, which stays consistent with equals.
     */
    @Override
    public int hashCode() {
        int hash = 17;
        hash = hash * 31 + String.valueOf(getCardType()).hashCode();
        hash = hash * 31 + getGroup().hashCode();
        if (config != null) {
            hash = hash * 31 + config.hashCode();
        }
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        FeatureMenuItem feature = (FeatureMenuItem) obj;
        // An entry without a config is equal only to itself, never to another instance, even one
        // that also lacks a config.
        if (feature.getConfig() == null || this.getConfig() == null) {
            return false;
        }
        return feature.getConfig().equals(this.getConfig());
    }

    @Override
    public void setSelected(boolean isSelected) {
        this.selected = isSelected;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Each predicate returns false when config is null and otherwise needs config.name to match
     * its fixed label exactly.
     */
    public boolean isShortBudget() {
        return config != null && "短期预算".equals(config.name);
    }

    public boolean isCommunity() {
        return config != null && "社区".equals(config.name);
    }

    public boolean isActivityCenter() {
        return config != null && "活动中心".equals(config.name);
    }

    public boolean isPointsCenter() {
        return config != null && "积分中心".equals(config.name);
    }

    public boolean isRandomEarn() {
        return config != null && "随手赚赚".equals(config.name);
    }

    public boolean isDailyCheckIn() {
        return config != null && "每日签到".equals(config.name);
    }

    public boolean isNewUserActivity() {
        return config != null && "新人活动".equals(config.name);
    }
}
