package unnamed;

/**
 * Plain data holder: level is 0 until set, and icon and description have setters only.
 */
public class InstalledAppInfo {

    public String title;
    public String url;
    public String icon;
    public int level;
    public String description;

    public String getTitle() {

        return title;
    }

    public String getUrl() {

        return url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
