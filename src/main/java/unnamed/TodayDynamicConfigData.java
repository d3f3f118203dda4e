/*
 * Promo data with eight extra string settings read from JSON. The constructor fills them after the
 * PromoData fields, and equals, hashCode and toJson each cover all eight on top of the parent's
 * result, so adding a setting means updating all four places. The fields are public and can be
 * changed after construction, which would change the hash.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 今天动态配置数据
 */

public class TodayDynamicConfigData extends PromoData {

    public String animateInterval;
    public String animateType;
    public String broCount;
    public String businessType;
    public String copyWriter;
    public String source;
    public String showScheme;
    public String timeout;

    public TodayDynamicConfigData(JSONObject jsonObject) {
        super(jsonObject);

        // org.json's optString returns an empty string for a missing key, so each field starts
        // non-null.
        animateInterval = jsonObject.optString("animateInterval");
        animateType = jsonObject.optString("animateType");
        broCount = jsonObject.optString("broCount");
        businessType = jsonObject.optString("businessType");
        copyWriter = jsonObject.optString("copyWriter");
        source = jsonObject.optString("source");
        showScheme = jsonObject.optString("showScheme");
        timeout = jsonObject.optString("timeout");
    }

    public String getShowScheme() {
        return showScheme;
    }

    public String getTimeout() {
        return timeout;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires the exact same class, so a subclass instance never equals a base instance, and
        // the PromoData part must match too.
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        TodayDynamicConfigData that = (TodayDynamicConfigData) o;

        // Each field is compared in a null-safe way: two nulls match, and null never matches a
        // value.
        if (animateInterval != null ? !animateInterval.equals(that.animateInterval) : that.animateInterval != null)
            return false;
        if (animateType != null ? !animateType.equals(that.animateType) : that.animateType != null)
            return false;
        if (broCount != null ? !broCount.equals(that.broCount) : that.broCount != null)
            return false;
        if (businessType != null ? !businessType.equals(that.businessType) : that.businessType != null)
            return false;
        if (copyWriter != null ? !copyWriter.equals(that.copyWriter) : that.copyWriter != null)
            return false;
        if (source != null ? !source.equals(that.source) : that.source != null) return false;
        if (showScheme != null ? !showScheme.equals(that.showScheme) : that.showScheme != null)
            return false;
        return timeout != null ? timeout.equals(that.timeout) : that.timeout == null;

    }

    @Override
    public int hashCode() {
        // Combines the parent hash with each field in the same order as equals, using factor 31
        // and 0 for null, so equal objects get equal hashes.
        int result = super.hashCode();
        result = 31 * result + (animateInterval != null ? animateInterval.hashCode() : 0);
        result = 31 * result + (animateType != null ? animateType.hashCode() : 0);
        result = 31 * result + (broCount != null ? broCount.hashCode() : 0);
        result = 31 * result + (businessType != null ? businessType.hashCode() : 0);
        result = 31 * result + (copyWriter != null ? copyWriter.hashCode() : 0);
        result = 31 * result + (source != null ? source.hashCode() : 0);
        result = 31 * result + (showScheme != null ? showScheme.hashCode() : 0);
        result = 31 * result + (timeout != null ? timeout.hashCode() : 0);
        return result;
    }

    @Override
    public JSONObject toJson() {
        // Extends the parent's JSON object instead of building a new one.
        JSONObject data = super.toJson();

        try {
            // With org.json, putting a null value removes the key, so a field set to null is left
            // out of the output.
            data.put("animateInterval", animateInterval);
            data.put("animateType", animateType);
            data.put("broCount", broCount);
            data.put("businessType", businessType);
            data.put("copyWriter", copyWriter);
            data.put("source", source);
            data.put("showScheme", showScheme);
            data.put("timeout", timeout);
        } catch (JSONException e) {
            // Errors are logged and the object is still returned, possibly without some keys.
            LogHelper.logCaught("流水", "trans", "TodayDynamicConfigData", e);
        } catch (Exception e) {
            LogHelper.logCaught("流水", "trans", "TodayDynamicConfigData", e);
        }

        return data;
    }
}
