package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A finance product's safety section (P2pProductDetail's "safeInfo"): its title, the page it links to
 * with the way to open it, and its labelled lines.
 */
public class SafeInfo {
    public final String title;
    public final String url;
    public final String linkType;
    public List<VariantItem> items = new ArrayList<VariantItem>();

    public SafeInfo(String title, String url, String linkType) {
        this.title = title;
        this.url = url;
        this.linkType = linkType;
    }

    public void setIcons(List<VariantItem> icons) {
        this.items = icons;
    }

    public List<VariantItem> getItems() {
        return items;
    }

    public String getUrl() {
        return url;
    }

    public String getLinkType() {
        return linkType;
    }
}
