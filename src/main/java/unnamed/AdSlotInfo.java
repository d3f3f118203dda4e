/*
 * Plain mutable holder for an ad slot's id, names, format, type, extra text and visibility,
 * exposed both as public fields and through getter and setter pairs; a new instance leaves slotId
 * 0, visible false and the strings null.
 */
package unnamed;

public class AdSlotInfo {

    public long slotId;
    public String subtitle;
    public String slotName;
    public String format;
    /**
     * Read back through getType, while the setter is named setSlotType.
     */
    public String slotType;
    public String extra;
    public boolean visible;

    public AdSlotInfo() {
    }

    public long getSlotId() {
        return slotId;
    }

    public void setSlotId(long slotId) {
        this.slotId = slotId;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getSlotName() {
        return slotName;
    }

    public void setSlotName(String slotName) {
        this.slotName = slotName;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getType() {
        return slotType;
    }

    public void setSlotType(String slotType) {
        this.slotType = slotType;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
