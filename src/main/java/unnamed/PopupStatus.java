package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stored state of one home popup (HomePopupsStatusCache): its id, end time, whether it was dismissed, and where its
 * image was found (a cached file path, or a bundled asset/resource).
 */
public class PopupStatus {
    public long id = -1;
    public long endTime;
    public boolean dismissed;
    public boolean fromAsset;
    public String path;

    public PopupStatus() {
    }

    public PopupStatus(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public boolean isDismissed() {
        return dismissed;
    }

    public void setDismissed(boolean dismissed) {
        this.dismissed = dismissed;
    }

    public boolean isFromAsset() {
        return fromAsset;
    }

    public void setFromAsset(boolean fromAsset) {
        this.fromAsset = fromAsset;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * -1 is the unset popup id (HomePopupData.isLegal).
     */
    public boolean isValid() {
        return id != -1;
    }

    public JSONObject toJson() {
        try {
            return JsonUtils3.toJsonObject(this);
        } catch (JSONException e) {
            LogHelper.logCaught("新手引导", "base", "PopupStatus", e);
            return new JSONObject();
        }
    }
}
