/*
 * Mutable model of one suite entry: texts, images, ordering values, selection and default flags,
 * and a background key. The fields are public and the getters and setters reach the same values.
 * getBackgroundResource maps the background key to a BookTemplateKeys value.
 */
package unnamed;

/**
 * 应用套件信息
 */
public class SuiteInfo {

    public String title;
    public String summary;
    public String thumbnail;
    public String iconPath;
    public String cover;
    /**
     * Ordering value that both constructors set; rank and sortIndex are separate values that start
     * at 0.
     */
    public int sortOrder;
    public String subtitle;
    public String remark;
    public int count;
    /**
     * 是否是默认的应用套件
     */
    public boolean isDefault = false;
    public Object tag;
    /**
     * 是否选中
     */
    public boolean selected = false;

    /** The row's swipe menu is open (the adapters' swipe actions set it). */
    public boolean hidden;

    public int rank = 0;

    /**
     * Has a setter but no getter, so it is read through the public field.
     */
    public int sortIndex = 0;

    public String name;
    public String backgroundKey;

    public SuiteInfo() {
    }

    /**
     * Leaves subtitle, cover, count, name and backgroundKey unset; with a null backgroundKey,
     * getBackgroundResource falls back to the standard background.
     */
    public SuiteInfo(String title, String summary, String thumbnail, String iconPath, int sortOrder, String remark, boolean isDefault) {
        this.title = title;
        this.summary = summary;
        this.thumbnail = thumbnail;
        this.iconPath = iconPath;
        this.sortOrder = sortOrder;
        this.remark = remark;
        this.isDefault = isDefault;
    }

    /**
     * Same as the constructor above, plus the background key that getBackgroundResource reads.
     */
    public SuiteInfo(String title, String summary, String thumbnail, String iconPath, int sortOrder, String remark, boolean isDefault, String backgroundKey) {
        this.title = title;
        this.summary = summary;
        this.thumbnail = thumbnail;
        this.iconPath = iconPath;
        this.sortOrder = sortOrder;
        this.remark = remark;
        this.isDefault = isDefault;
        this.backgroundKey = backgroundKey;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public String getBackgroundKey() {
        return backgroundKey;
    }

    public void setBackgroundKey(String backgroundKey) {
        this.backgroundKey = backgroundKey;
    }

    /**
     * Null-safe because each comparison calls equals on the literal; two keys each map to travel
     * and catering, for example "suite_bg_for_dining" returns bgCatering.
     */
    public String getBackgroundResource() {
        if ("suite_bg_for_standard_0".equals(backgroundKey)) {
            return BookTemplateKeys.bgStandard;
        } else if ("suite_bg_for_travel".equals(backgroundKey) || "suite_bg_for_travel_new".equals(backgroundKey)) {
            return BookTemplateKeys.bgTravel;
        } else if ("suite_bg_for_fitment".equals(backgroundKey)) {
            return BookTemplateKeys.bgFitment;
        } else if ("suite_bg_for_marry".equals(backgroundKey)) {
            return BookTemplateKeys.bgMarry;
        } else if ("suite_bg_for_car".equals(backgroundKey)) {
            return BookTemplateKeys.bgCar;
        } else if ("suite_bg_for_baby".equals(backgroundKey)) {
            return BookTemplateKeys.bgBaby;
        } else if ("suite_bg_for_business".equals(backgroundKey)) {
            return BookTemplateKeys.bgBusiness;
        } else if ("suite_bg_for_business_trip".equals(backgroundKey)) {
            return BookTemplateKeys.bgBusinessTrip;
        } else if ("suite_bg_for_humanity".equals(backgroundKey)) {
            return BookTemplateKeys.bgHumanity;
        } else if ("suite_bg_for_catering".equals(backgroundKey) || "suite_bg_for_dining".equals(backgroundKey)) {
            return BookTemplateKeys.bgCatering;
        }
        // Any unknown or null key gets the standard background, the same value as
        // "suite_bg_for_standard_0".
        return BookTemplateKeys.bgStandard;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }
}
