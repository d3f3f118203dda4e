package unnamed;

import android.graphics.Color;

/**
 * A wallet asset row with an icon: title, content text in its colour, and the page it opens.
 */
public class AssetTagItem extends FinanceUrlLauncher {

    public String tagName;
    public String content;
    public String color;
    public String iconSrc;

    public AssetTagItem() {
        this.mode = 3;
    }

    public String getTitle() {
        return tagName;
    }

    public String getContent() {
        return content;
    }

    public int getColor() {
        try {
            return Color.parseColor(this.color);
        } catch (Exception e) {
            return Color.parseColor("#fb7a52");
        }
    }

    public String getIconUrl() {
        return iconSrc;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setIconSrc(String iconSrc) {
        this.iconSrc = iconSrc;
    }
}
