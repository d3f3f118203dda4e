/*
 * Plain mutable record of an item's key, title, count, time, version, links and path; enabled
 * starts at 1.
 */
package unnamed;

public class ItemInfo {
    public String key;

    public String title;

    public int count;

    public long timestamp;

    public String version;

    public String extra;

    public int enabled = 1;

    public String url;

    public String path;

    public String subtitle;
}
