/*
 * Bean for one tag entry, holding a code, a display colour, an icon URL, a remark, a name and
 * selected and enabled flags, on top of FinanceUrlLauncher.
 */
package unnamed;

import android.graphics.Color;

/**
 * 标签
 */
public class LabelItem extends FinanceUrlLauncher {
    public String code;
    public String colorValue;
    public String iconUrl;
    public String remark;
    public String name;
    public boolean selected;
    public boolean enabled;

    public LabelItem() {
        // Sets the inherited mode to 9 for every label.
        mode = 9;
    }

    public String getCode() {
        return code;
    }

    public int getColor() {
        // Falls back to #fb7a52 when colorValue is null or not a colour that Color.parseColor
        // accepts; the parse exception is dropped.
        int icolor = Color.parseColor("#fb7a52");
        try {
            icolor = Color.parseColor(colorValue);
        } catch (Exception e) {
        }
        return icolor;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getRemark() {
        return remark;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setColorValue(String colorValue) {
        this.colorValue = colorValue;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
