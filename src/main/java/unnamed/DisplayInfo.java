/*
 * Holds four public text fields (title, subtitle, summary, description) for one sequenced list
 * entry, with plain getters and setters.
 */
package unnamed;

public class DisplayInfo extends SequencedItem {
    public String summary;
    public String description;
    public String subtitle;
    public String title;

    /**
     * The view type goes straight to SequencedItem; every text field stays null until its setter
     * runs or it is assigned directly.
     */
    public DisplayInfo(int viewType) {
        super(viewType);
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getSummary() {
        return summary;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
