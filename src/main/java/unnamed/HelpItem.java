package unnamed;

/**
 * One entry of the forum's help grid: the name shown and the link it opens.
 */
public class HelpItem {
    private String name;
    private String link;

    public String getName() {
        return name;
    }

    public String getLink() {
        return link;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
