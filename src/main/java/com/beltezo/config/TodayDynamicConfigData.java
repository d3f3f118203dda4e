/*
 * Extends the configuration entry with eight extra string settings read from the same JSON object.
 * The parent constructor runs first and rejects a null object, so the later optString calls always
 * have a source. equals and hashCode add the eight fields after the parent's identity fields.
 * toJson adds them to the parent's object, so the output carries every field the constructor
 * reads.
 */
package com.beltezo.config;

import com.zenlanix.tlog.TLog;

import org.json.JSONException;
import org.json.JSONObject;

public class TodayDynamicConfigData extends ConfigData {

    public String animateInterval;
    public String animateType;
    public String broCount;
    public String businessType;
    public String copyWriter;
    public String source;
    public String showScheme;
    public String timeout;

    public TodayDynamicConfigData(JSONObject json) {
        super(json);
        // Missing keys become empty strings, as in the parent, so these fields are not null after
        // construction.
        animateInterval = json.optString("animateInterval");
        animateType = json.optString("animateType");
        broCount = json.optString("broCount");
        businessType = json.optString("businessType");
        copyWriter = json.optString("copyWriter");
        source = json.optString("source");
        showScheme = json.optString("showScheme");
        timeout = json.optString("timeout");
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // This uses getClass rather than instanceof, so a plain ConfigData never equals this
        // subclass, which keeps equals symmetric between the two types.
        if (o == null || getClass() != o.getClass()) return false;
        // The parent's four identity fields must match before any of the eight added fields are
        // compared.
        if (!super.equals(o)) return false;

        TodayDynamicConfigData data = (TodayDynamicConfigData)o;

        if (animateInterval != null ? !animateInterval.equals(data.animateInterval) : data.animateInterval != null)
            return false;
        if (animateType != null ? !animateType.equals(data.animateType) : data.animateType != null) return false;
        if (broCount != null ? !broCount.equals(data.broCount) : data.broCount != null) return false;
        if (businessType != null ? !businessType.equals(data.businessType) : data.businessType != null) return false;
        if (copyWriter != null ? !copyWriter.equals(data.copyWriter) : data.copyWriter != null) return false;
        if (source != null ? !source.equals(data.source) : data.source != null) return false;
        if (showScheme != null ? !showScheme.equals(data.showScheme) : data.showScheme != null) return false;
        return timeout != null ? timeout.equals(data.timeout) : data.timeout == null;
    }

    @Override
    public int hashCode() {
        // Starts from the parent hash and folds in the same eight fields that equals checks, in
        // the same order, with each null counting as 0.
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
        // Builds on the parent's object; even if a put there failed and was logged, these keys are
        // still added and the shared object is returned.
        JSONObject json = super.toJson();
        try {
            json.put("animateInterval", animateInterval);
            json.put("animateType", animateType);
            json.put("broCount", broCount);
            json.put("businessType", businessType);
            json.put("copyWriter", copyWriter);
            json.put("source", source);
            json.put("showScheme", showScheme);
            json.put("timeout", timeout);
        } catch (JSONException e) {
            TLog.logException("流水", "trans", "TodayDynamicConfigData", e);
        } catch (Exception e) {
            TLog.logException("流水", "trans", "TodayDynamicConfigData", e);
        }
        return json;
    }

    public String getShowScheme() {
        return showScheme;
    }

    public String getTimeout() {
        return timeout;
    }
}
