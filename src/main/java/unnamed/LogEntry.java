/*
 * Mutable log record serialized to a JSON string for upload. The constructor stamps timestamp and
 * createTime with the same current epoch-millisecond string and fills env, network and user.
 * Callers set the remaining fields through the setters and then call toJson. toJson also
 * serializes env, user, network and, if set, location through their own toJson methods.
 */
package unnamed;

import org.json.JSONObject;

public class LogEntry {
    /**
     * Resolved once per instance at construction, not when toJson runs.
     */
    public String appId = LogAppIdentity.getInstance().getAppId();
    public String businessType;
    public String createTime;
    public LogEnvironment env;
    public JSONObject data;
    public String label;
    public String level;
    public LocationInfo location;
    public String logType;
    public String message;
    public String moduleType;
    public NetworkStatus network;
    public String stackTrace;
    public String timestamp;
    public String uploadTime;
    public UserInfo user;

    public LogEntry() {
        // Example: a clock reading of 12345 ms gives both timestamp and createTime the string
        // "12345"; uploadTime stays null until setUploadTime is called.
        String string = "" + System.currentTimeMillis();
        this.timestamp = string;
        this.createTime = string;
        this.env = LogEnvironment.getInstance();
        this.network = new NetworkStatus();
        // env is a shared instance from LogEnvironment.getInstance(), while network and user are
        // fresh objects for each entry.
        this.user = new UserInfo();
    }

    /**
     * Keys are added in order. If any put or nested toJson throws, the remaining keys are skipped
     * and the partial object is still returned. location has no default; while it is unset,
     * "location" is left out.
     */
    public String toJson() {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("appid_", this.appId);
            jSONObject.put("timestamp_", this.timestamp);
            jSONObject.put("level", this.level);
            jSONObject.put("label", this.label);
            jSONObject.put("logType", this.logType);
            jSONObject.put("message", this.message);
            jSONObject.put("businessType", this.businessType);
            jSONObject.put("moduleType", this.moduleType);
            jSONObject.put("stackTrace", this.stackTrace);
            jSONObject.put("createTime", this.createTime);
            jSONObject.put("uploadTime", this.uploadTime);
            jSONObject.put("env", this.env.toJson());
            jSONObject.put("user", this.user.toJson());
            jSONObject.put("network", this.network.toJson());
            if (this.location != null) {
                jSONObject.put("location", this.location.toJson());
            }
            // org.json removes a key whose value is null on put, so "data" and any unset string
            // field are absent from the output.
            jSONObject.put("data", this.data);
        } catch (Exception e) {
        }
        return jSONObject.toString();
    }

    public String getLogType() {
        return this.logType;
    }

    public void setBusinessType(String str) {
        this.businessType = str;
    }

    public void setLocation(LocationInfo locationInfo) {
        this.location = locationInfo;
    }

    public void setData(JSONObject jSONObject) {
        this.data = jSONObject;
    }

    public void setLabel(String str) {
        this.label = str;
    }

    public void setLevel(String str) {
        this.level = str;
    }

    public void setLogType(String str) {
        this.logType = str;
    }

    public void setMessage(String str) {
        this.message = str;
    }

    public void setModuleType(String str) {
        this.moduleType = str;
    }

    public void setStackTrace(String str) {
        this.stackTrace = str;
    }

    public void setUploadTime(String str) {
        this.uploadTime = str;
    }
}
