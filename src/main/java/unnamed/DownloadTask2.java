/*
 * Deprecated, mutable record extending TimedTitleItem with a type, page count, timestamp, title,
 * URL, and enabled, hidden and last-sync fields, exposed through plain getters and setters.
 */
package unnamed;

@Deprecated
public class DownloadTask2 extends TimedTitleItem {
	public boolean hidden = false;
	public long lastSyncTime = 0;
	public int type;
	public int pages;
	public long timestamp;
	public String title4;
	public String url;
	public boolean enabled;

    public int getPages() {
		return this.pages;
	}

    public int getType() {
		return this.type;
	}

    public long getTimestamp() {
		return this.timestamp;
	}

    public String getTitle5() {
		// The getter and the setter are named differently but share this one field.
		return this.title4;
	}

    public String getUrl() {
		return this.url;
	}

    public void setPages(int pages) {
		this.pages = pages;
	}

    public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

    public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

    public void setTitle4(String title) {
		this.title4 = title;
	}

    public void setUrl(String url) {
		this.url = url;
	}

    public void setType(int type) {
		this.type = type;
	}
}
