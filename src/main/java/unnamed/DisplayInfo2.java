package unnamed;

/**
 * Read-only display data: title, subtitle, icon URL and a count.
 */
public interface DisplayInfo2 {

    public String getTitle();

    public String getSubtitle();

    public String getIconUrl();

    public int getCount();
}
