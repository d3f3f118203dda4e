package unnamed;

import java.util.Map;

/**
 * Base type of the items the precision-ad dispatcher passes around (results, banners, points...):
 * what a SourceLoader produces and what PrecisionAdProvider.notifyAction takes. The type is the
 * action whose triggers the item is checked against; an item that names only a code reports it as its type.
 */
public abstract class PrecisionAdItem {

    public int getType() {
        return getCode();
    }

    public int getAction() {
        return getType();
    }

    public int getCode() {
        return 0;
    }

    public boolean isValid() {
        return true;
    }

    public boolean isSuccessful() {
        return true;
    }

    public boolean isEnabled() {
        return true;
    }

    public boolean isRecoverable() {
        return false;
    }

    public boolean hasUrl() {
        return false;
    }

    /** The values sent with a precision task when this item completes it. */
    public Map<String, Object> getParams() {
        return getExtras();
    }

    public Map<String, Object> getExtras() {
        return null;
    }

    public Map<String, Object> getData() {
        return null;
    }
}
