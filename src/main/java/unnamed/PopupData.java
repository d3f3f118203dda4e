package unnamed;

/**
 * What the precision-ad popup shows of its task: the medal icon, the title (HTML), the content line and the ad line.
 */
public class PopupData {
    private final String iconUrl;
    private final String title;
    private final String content;
    private final String adMessage;

    public PopupData(String iconUrl, String title, String content, String adMessage) {
        this.iconUrl = iconUrl;
        this.title = title;
        this.content = content;
        this.adMessage = adMessage;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getAdMessage() {
        return adMessage;
    }
}
