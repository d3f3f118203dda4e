/*
 * Plain holder for a deep-link entry with public fields. The getters return the stored references,
 * and getUri parses uriString again on each call.
 */
package unnamed;

import android.net.Uri;

import java.util.List;

public class DeepLinkConfig {
    public String id;

    public String title;
    public String uriString;

    public List<String> filters;
    public List<String> tags;

    public boolean enabled;

    public String getTitle() {
        return title;
    }

    public List<String> getFilters() {
        return filters;
    }

    public Uri getUri() {
        // Any exception from parsing, such as one caused by a null uriString, makes this method
        // return null instead of throwing.
        try {
            Uri uri = Uri.parse(uriString);
            return uri;
        }catch (Exception e){
            return null;
        }
    }

    public String getId() {
        return id;
    }

    public List<String> getTags() {
        return tags;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
