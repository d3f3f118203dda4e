/*
 * Mutable card item wrapping one of three sources, a LeaveRecord, an OvertimeTransaction or a
 * PairBundle, chosen by the constructor, which leaves the other two null. Each constructor stamps
 * createdAt from a static IdGenerator shared by all items. Display texts, the timestamp and the
 * locked, visible and active flags are set afterwards through setters.
 */
package unnamed;

public class TrackedItem implements OvertimeCardItem {
    /**
     * Set only by the LeaveRecord constructor and null otherwise.
     */
    public LeaveRecord payload;
    /**
     * Set only by the OvertimeTransaction constructor and returned by getAlternatePayload.
     */
    public OvertimeTransaction alternatePayload;
    public String label;
    public String title;
    public String summary;
    public String detail;
    public String tag;
    public String subtitle;
    /**
     * Set only by the PairBundle constructor.
     */
    public PairBundle owner;
    /**
     * Shared by every instance and never reset, so each construction advances the same generator.
     */
    public static IdGenerator clock = new IdGenerator();
    /**
     * The 0 initializer is always overwritten, since every constructor assigns createdAt.
     */
    public long createdAt = 0;
    /**
     * Unlike createdAt, stays 0 until setTimestamp is called.
     */
    public long timestamp = 0;
    /**
     * The three flags start false, since no constructor sets them.
     */
    public boolean locked;
    public boolean visible;
    public boolean active;

    public long getCreatedAt() {
        return createdAt;
    }

    public String getLabel() {
        return label;
    }

    public String getSummary() {
        return summary;
    }

    public PairBundle getOwner() {
        return owner;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public OvertimeTransaction getAlternatePayload() {
        return alternatePayload;
    }


    public String getDetail() {
        return detail;
    }

    public String getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }


    public String getSubtitle() {
        return subtitle;
    }


    public LeaveRecord getPayload() {
        return payload;
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTag(String s) {
        this.tag = s;
    }

    public void setTitle(String s) {
        this.title = s;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setSubtitle(String s) {
        this.subtitle = s;
    }


    public TrackedItem(LeaveRecord payload) {
        this.payload = payload;
        // Exactly one next call per construction, so createdAt follows the order in which items
        // are built across all three constructors.
        this.createdAt = clock.next();
    }

    public TrackedItem(PairBundle owner) {
        this.owner = owner;
        this.createdAt = clock.next();
    }

    public TrackedItem(OvertimeTransaction payload) {
        this.alternatePayload = payload;
        this.createdAt = clock.next();
    }
}
