package unnamed;

import android.text.TextUtils;

import java.util.Map;

public class H5TriggerEvent extends PrecisionAdItem {
    public int type;
    public String title;
    public String url;

    public H5TriggerEvent(int type, String title, String url) {
        this.type = type;
        this.title = title;
        this.url = url;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public Map<String, Object> getExtras() {
        // Always returns null, so callers must handle a null extras map.
        return null;
    }

    @Override
    public boolean hasUrl() {
        // False for both a null and an empty url.
        return !TextUtils.isEmpty(url);
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
