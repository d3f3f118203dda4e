/*
 * Holds one analytics event record and turns it into JSON or Parcel data. The no-argument
 * constructor takes a snapshot of device, app and user values from BaseInfoManager, DeviceInfo3
 * and the account stores, and sets most event-specific fields to empty strings. Callers then set
 * the department and business IDs and the event fields, either through the static setters or
 * through EventBuilder, which wraps them. The logging side can check isLegal, read module for
 * routing and get the payload from getEventData, which uses the SerializedName keys. writeToParcel
 * and the Parcel constructor must move the fields in exactly the same order.
 */
package com.beltezo.biz.analytis.count.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.ixterio.nlog.GsonLogEvent;
import com.ixterio.nlog.actlog.ActLogEvent;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

import unnamed.AccountManager;
import unnamed.AppPreferences;
import unnamed.BaseInfoManager;
import unnamed.BusinessEvent;
import unnamed.CipherUtils;
import unnamed.DateUtil;
import unnamed.DeviceInfo3;
import unnamed.GuestAccountStore;
import unnamed.JsonUtils3;

/**
 * 打点事件数据，构造时采集设备与用户信息，支持 Parcel 序列化
 */
public class EventData implements BusinessEvent, ActLogEvent, GsonLogEvent, Parcelable {

    /**
     * Together with businessID this forms the routing key. isLegal needs both to be non-empty, so
     * a bare new EventData() is not legal until both are set.
     */
    @SerializedName("departmentID")
    private String departmentID;
    @SerializedName("businessID")
    private String businessID;
    @SerializedName("udid")
    private String udid;
    @SerializedName("uid")
    private String uid;
    @SerializedName("system_name")
    private String systemName;
    @SerializedName("system_version")
    private String systemVersion;
    @SerializedName("product_name")
    private String productName;
    @SerializedName("product_version")
    private String productVersion;
    @SerializedName("channel")
    private String channel;
    @SerializedName("ifa")
    private String ifa;
    @SerializedName("etype")
    private String etype;   // 事件类型
    @SerializedName("title")
    private String title;   // 事件标题
    @SerializedName("a_area")
    private String aArea;
    @SerializedName("event_time")
    private String eventTime;
    @SerializedName("ip")
    private String ip;
    @SerializedName("custom1")
    private String custom1;
    @SerializedName("page_version")
    private String pageVersion;
    @SerializedName("utm_source")
    private String utmSource;
    @SerializedName("traceid")
    private String traceId;
    @SerializedName("tp")
    private String tp;
    @SerializedName("inner_media")
    private String innerMedia;
    @SerializedName("networktype")
    private String networkType;
    @SerializedName("phone_type")
    private String phoneType;
    @SerializedName("screen_size")
    private String screenSize;
    @SerializedName("resolution")
    private String resolution;
    @SerializedName("mac")
    private String mac;
    @SerializedName("url")
    private String url;
    @SerializedName("ssjid")
    private String ssjid;
    @SerializedName("model")
    private String model;
    @SerializedName("ttype")
    private String tType;   // 内容跳转类型
    @SerializedName("tid")
    private String tid;     // 内容跳转路径
    @SerializedName("sub_client_id")
    private String subClientId;
    @SerializedName("sku")
    private String sku;
    @SerializedName("referrer")
    private String referrer;    // 来源位置
    @SerializedName("product_id")
    private String productId;   // 商品ID
    @SerializedName("position")
    private String position;    // 页面位置
    @SerializedName("page_name")
    private String pageName;    // 页面名称
    @SerializedName("outer_media")
    private String outerMedia;  // 外部媒介
    @SerializedName("order_id")
    private String orderId;     // 订单id
    @SerializedName("lid")
    private String lId;      // 列表ID
    @SerializedName("client_id")
    private String clientId;
    @SerializedName("useragent")
    private String userAgent;  // 浏览器
    @SerializedName("aid")
    private String aid;
    @SerializedName("a_seq")
    private String aSeq;
    @SerializedName("eventtype")
    private String eventType;
    @SerializedName("bid")
    private String bid;
    /**
     * The no-argument constructor never assigns this field, so it stays null until setExtType is
     * called. Every other field starts as a string value.
     */
    @SerializedName("ext_type")
    private String extType;
    @SerializedName("imei")
    private String imei;
    @SerializedName("business_type")
    private String businessType;
    @SerializedName("version_num")
    private String versionNum;
    @SerializedName("imei2")
    private String imei2;
    @SerializedName("android_id")
    private String androidId;
    @SerializedName("sim_serialnumber")
    private String simSerialNumber;
    @SerializedName("subscriber_id")
    private String subscriberId;
    @SerializedName("device_id")
    private String deviceId;
    @SerializedName("root")
    private String root;
    @SerializedName("meid")
    private String meid;
    @SerializedName("du_id")
    private String duId;
    @SerializedName("recommender_id")
    private String recommenderId;   // 推荐来源
    @SerializedName("fid")
    private String fid;
    @SerializedName("fname")
    private String fname;
    @SerializedName("telelist_info")
    private String telelistInfo;
    @SerializedName("calllog_info")
    private String calllogInfo;
    @SerializedName("msg_info")
    private String msgInfo;
    @SerializedName("create_time")
    private String createTime;  // 数据产生时间
    @SerializedName("afrom")
    private String afrom;
    @SerializedName("function_type")
    private String functionType;
    @SerializedName("oaid")
    private String oaid;

    /**
     * 账本ID
     */
    @SerializedName("book_id")
    private String bookId = "";

    @SerializedName("book_market_id")
    private String storeId = "";

    /**
     * Every value is read once, here, so an event created early and sent later carries the device
     * and user state from its creation time. eventTime and createTime come from two separate clock
     * reads, so they can differ slightly.
     */
    public EventData() {
        this.departmentID = "";
        this.businessID = "";
        this.udid = BaseInfoManager.getUuid();
        // Comes from getUid, so it is never null: it is the account name, or else the guest
        // account, or else "".
        this.uid = getUid();
        this.systemName = BaseInfoManager.getAppKey();
        this.systemVersion = BaseInfoManager.getOsName();
        this.productName = BaseInfoManager.getSdkVersion();
        this.productVersion = BaseInfoManager.getBuildId();
        this.channel = BaseInfoManager.getBuildId();
        this.ifa = "";
        this.etype = "";
        this.title = "";
        this.aArea = "";
        // Wall-clock time with second precision, in the "yyyy-MM-dd HH:mm:ss" pattern. createTime
        // holds the same moment in epoch milliseconds.
        this.eventTime = DateUtil.formatDate2(new Date(), "yyyy-MM-dd HH:mm:ss");
        this.ip = BaseInfoManager.getSessionId();
        this.custom1 = "";
        this.pageVersion = "";
        this.utmSource = "";
        this.traceId = "";
        this.tp = "";
        this.innerMedia = BaseInfoManager.getTrackingId();
        this.networkType = BaseInfoManager.getSecondSessionId();
        this.phoneType = BaseInfoManager.getLanguage();
        this.screenSize = "";
        this.resolution = BaseInfoManager.getScreenResolution();
        this.mac = BaseInfoManager.getWifiMac();
        this.url = "";
        // Comes from getUserId, so it is the decrypted stored value, or "".
        this.ssjid = getUserId();
        this.model = DeviceInfo3.getBrand();
        this.tType = "";
        this.tid = "";
        this.subClientId = "";
        this.sku = "";
        this.referrer = "";
        this.productId = "";
        this.position = "";
        this.pageName = "";
        this.outerMedia = "";
        this.orderId = "";
        this.lId = "";
        this.clientId = "";
        this.userAgent = "";
        this.aid = "";
        this.aSeq = "";
        this.eventType = "";
        this.bid = "";
        this.imei = BaseInfoManager.getCachedImei();
        this.businessType = "";
        this.versionNum = "";
        this.imei2 = BaseInfoManager.getCachedImei2();
        this.androidId = BaseInfoManager.getAndroidId();
        this.simSerialNumber = BaseInfoManager.getImei();
        this.subscriberId = BaseInfoManager.getImei2();
        this.deviceId = BaseInfoManager.getCachedDeviceId();
        this.root = BaseInfoManager.getFlagValue();
        this.meid = BaseInfoManager.getCachedMeid();
        this.duId = "";
        this.recommenderId = "";
        this.fid = "";
        this.fname = "";
        this.telelistInfo = "";
        this.calllogInfo = "";
        this.msgInfo = "";
        // Epoch milliseconds as a decimal string, not a formatted date.
        this.createTime = String.valueOf(System.currentTimeMillis());
        this.afrom = BaseInfoManager.getGlobalMedia();
        this.functionType = "";
        this.oaid = BaseInfoManager.getOaid();
    }

    /**
     * The guest account is used only when the account name is null or empty. A null from the guest
     * store becomes "", so the result is never null, but it can be empty.
     */
    private String getUid() {
        String userId = AccountManager.getAccountName();
        if (TextUtils.isEmpty(userId)) {
            userId = GuestAccountStore.getGuestAccount();
        }

        if (userId == null) {
            userId = "";
        }
        return userId;
    }

    /**
     * Decryption runs only on a non-empty stored value. An empty stored value is returned as "",
     * and a null from the store or from decrypt becomes "".
     */
    private String getUserId() {
        String ssjId = AppPreferences.getEncryptedUserId();
        if (!TextUtils.isEmpty(ssjId)) {
            ssjId = CipherUtils.decrypt(ssjId);
        }

        if (ssjId == null) {
            ssjId = "";
        }

        return ssjId;
    }

    /**
     * Gives a short human-readable label. For example, etype "click" and title "home" give
     * "click_home", and with custom1 "x" it becomes "click_home_custom1: x". If a setter stored
     * null in etype or title, string joining turns it into the text "null".
     */
    public String getSimpleEventData() {
        String data = etype + "_" + title;
        if (!TextUtils.isEmpty(custom1)) {
            data += "_custom1: " + custom1;
        }
        return data;
    }

    /**
     * Returns the raw field, which can be null if a setter was given null.
     */
    @Override
    public String businessID() {
        return businessID;
    }

    @Override
    public String departmentID() {
        return departmentID;
    }

    /**
     * This is the only check on the record. All other fields may be empty or null.
     */
    @Override
    public boolean isLegal() {
        return !TextUtils.isEmpty(departmentID) && !TextUtils.isEmpty(businessID);
    }

    /**
     * The same module string is returned by LocationEvent and WifiEvent.
     */
    @Override
    public String module() {
        return "act_log";
    }

    /**
     * Returns the same value as departmentID(), and getBusinessID matches businessID() in the same
     * way.
     */
    @Override
    public String getDepartmentID() {
        return departmentID;
    }

    @Override
    public String getBusinessID() {
        return businessID;
    }

    /**
     * Serializes the whole object, including the device fields. A JSONException is swallowed, and
     * a null result becomes "", so callers never get null. An empty string is the only sign that
     * serialization failed.
     */
    @Override
    public String getEventData() {
        String json = null;
        try {
            json = JsonUtils3.toJsonString(this);
        } catch (JSONException e) {
        }
        if (json == null) {
            json = "";
        }
        return json;
    }

    /**
     * Returns 0 because only strings are written and no file descriptors are placed in the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order of these writes is the wire format and must match the reads in EventData(Parcel)
     * one for one. createTime is written after fname and before telelistInfo, not in field
     * declaration order, and the reader mirrors this. A new field must be added at the same
     * position on both sides, or every later field is read into the wrong member.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(this.departmentID);
        out.writeString(this.businessID);
        out.writeString(this.udid);
        out.writeString(this.uid);
        out.writeString(this.systemName);
        out.writeString(this.systemVersion);
        out.writeString(this.productName);
        out.writeString(this.productVersion);
        out.writeString(this.channel);
        out.writeString(this.ifa);
        out.writeString(this.etype);
        out.writeString(this.title);
        out.writeString(this.aArea);
        out.writeString(this.eventTime);
        out.writeString(this.ip);
        out.writeString(this.custom1);
        out.writeString(this.pageVersion);
        out.writeString(this.utmSource);
        out.writeString(this.traceId);
        out.writeString(this.tp);
        out.writeString(this.innerMedia);
        out.writeString(this.networkType);
        out.writeString(this.phoneType);
        out.writeString(this.screenSize);
        out.writeString(this.resolution);
        out.writeString(this.mac);
        out.writeString(this.url);
        out.writeString(this.ssjid);
        out.writeString(this.model);
        out.writeString(this.tType);
        out.writeString(this.tid);
        out.writeString(this.subClientId);
        out.writeString(this.sku);
        out.writeString(this.referrer);
        out.writeString(this.productId);
        out.writeString(this.position);
        out.writeString(this.pageName);
        out.writeString(this.outerMedia);
        out.writeString(this.orderId);
        out.writeString(this.lId);
        out.writeString(this.clientId);
        out.writeString(this.userAgent);
        out.writeString(this.aid);
        out.writeString(this.aSeq);
        out.writeString(this.eventType);
        out.writeString(this.bid);
        out.writeString(this.extType);
        out.writeString(this.imei);
        out.writeString(this.businessType);
        out.writeString(this.versionNum);
        out.writeString(this.imei2);
        out.writeString(this.androidId);
        out.writeString(this.simSerialNumber);
        out.writeString(this.subscriberId);
        out.writeString(this.deviceId);
        out.writeString(this.root);
        out.writeString(this.meid);
        out.writeString(this.duId);
        out.writeString(this.recommenderId);
        out.writeString(this.fid);
        out.writeString(this.fname);
        out.writeString(this.createTime);
        out.writeString(this.telelistInfo);
        out.writeString(this.calllogInfo);
        out.writeString(this.msgInfo);
        out.writeString(this.afrom);
        out.writeString(this.bookId);
        out.writeString(this.storeId);
        out.writeString(this.functionType);
        out.writeString(this.oaid);
    }

    /**
     * Does not run the no-argument constructor, so no device or user data is read again. The
     * restored event keeps the values from when it was written, nulls included.
     */
    public EventData(Parcel in) {
        this.departmentID = in.readString();
        this.businessID = in.readString();
        this.udid = in.readString();
        this.uid = in.readString();
        this.systemName = in.readString();
        this.systemVersion = in.readString();
        this.productName = in.readString();
        this.productVersion = in.readString();
        this.channel = in.readString();
        this.ifa = in.readString();
        this.etype = in.readString();
        this.title = in.readString();
        this.aArea = in.readString();
        this.eventTime = in.readString();
        this.ip = in.readString();
        this.custom1 = in.readString();
        this.pageVersion = in.readString();
        this.utmSource = in.readString();
        this.traceId = in.readString();
        this.tp = in.readString();
        this.innerMedia = in.readString();
        this.networkType = in.readString();
        this.phoneType = in.readString();
        this.screenSize = in.readString();
        this.resolution = in.readString();
        this.mac = in.readString();
        this.url = in.readString();
        this.ssjid = in.readString();
        this.model = in.readString();
        this.tType = in.readString();
        this.tid = in.readString();
        this.subClientId = in.readString();
        this.sku = in.readString();
        this.referrer = in.readString();
        this.productId = in.readString();
        this.position = in.readString();
        this.pageName = in.readString();
        this.outerMedia = in.readString();
        this.orderId = in.readString();
        this.lId = in.readString();
        this.clientId = in.readString();
        this.userAgent = in.readString();
        this.aid = in.readString();
        this.aSeq = in.readString();
        this.eventType = in.readString();
        this.bid = in.readString();
        this.extType = in.readString();
        this.imei = in.readString();
        this.businessType = in.readString();
        this.versionNum = in.readString();
        this.imei2 = in.readString();
        this.androidId = in.readString();
        this.simSerialNumber = in.readString();
        this.subscriberId = in.readString();
        this.deviceId = in.readString();
        this.root = in.readString();
        this.meid = in.readString();
        this.duId = in.readString();
        this.recommenderId = in.readString();
        this.fid = in.readString();
        this.fname = in.readString();
        this.createTime = in.readString();
        this.telelistInfo = in.readString();
        this.calllogInfo = in.readString();
        this.msgInfo = in.readString();
        this.afrom = in.readString();
        this.bookId = in.readString();
        this.storeId = in.readString();
        this.functionType = in.readString();
        this.oaid = in.readString();
    }

    /**
     * The Parcelable mechanism finds this static field by its name, CREATOR, to rebuild instances.
     */
    public static final Creator<EventData> CREATOR = new Creator<EventData>() {
        @Override
        public EventData createFromParcel(Parcel source) {
            return new EventData(source);
        }

        @Override
        public EventData[] newArray(int size) {
            return new EventData[size];
        }
    };

    /**
     * The static setters change the given event in place and accept null values without checks. A
     * null event throws NullPointerException.
     */
    public static void setDepartmentID(final EventData event, final String departmentID) {
        event.departmentID = departmentID;
    }

    public static void setBusinessID(final EventData event, final String businessID) {
        event.businessID = businessID;
    }

    public static void setEtype(final EventData event, final String etype) {
        event.etype = etype;
    }

    public static void setTitle(final EventData event, final String title) {
        event.title = title;
    }

    public static void setPageName(final EventData event, final String pageName) {
        event.pageName = pageName;
    }

    public static void setPosition(final EventData event, final String position) {
        event.position = position;
    }

    public static void setProductId(final EventData event, final String productId) {
        event.productId = productId;
    }

    public static void setTid(final EventData event, final String tid) {
        event.tid = tid;
    }

    public static void setTType(final EventData event, final String tType) {
        event.tType = tType;
    }

    public static void setRecommenderId(final EventData event, final String recommenderId) {
        event.recommenderId = recommenderId;
    }

    public static void setUrl(final EventData event, final String url) {
        event.url = url;
    }

    public static void setCustom1(final EventData event, final String custom1) {
        event.custom1 = custom1;
    }

    public static void setLId(final EventData event, final String lId) {
        event.lId = lId;
    }

    public static void setTp(final EventData event, final String tp) {
        event.tp = tp;
    }

    public static void setAArea(final EventData event, final String aArea) {
        event.aArea = aArea;
    }

    public static void setAid(final EventData event, final String aid) {
        event.aid = aid;
    }

    public static void setBid(final EventData event, final String bid) {
        event.bid = bid;
    }

    public static void setExtType(final EventData event, final String ext) {
        event.extType = ext;
    }

    public static void setASeq(final EventData event, final String aSeq) {
        event.aSeq = aSeq;
    }

    public static void setEventType(final EventData event, final String eventType) {
        event.eventType = eventType;
    }

    public static void setUserAgent(final EventData event, final String userAgent) {
        event.userAgent = userAgent;
    }

    public static void setVersionNum(final EventData event, final String versionNum) {
        event.versionNum = versionNum;
    }

    public static void setStoreId(final EventData event, final String storeId) {
        event.storeId = storeId;
    }

    public static void setBookId(final EventData event, final String bookId) {
        event.bookId = bookId;
    }

    public static void setFunctionType(final EventData event, final String function) {
        event.functionType = function;
    }

    /**
     * Collects key/value pairs for a JSON string. It is a plain HashMap, so key order is not kept.
     */
    public static class JsonParams {
        public Map<String, Object> params = new HashMap<>();

        /**
         * Skips empty or null keys and null values, so neither reaches the JSON. Adding the same
         * key again replaces the earlier value. Returns this so calls can be chained.
         */
        public JsonParams add(final String key, final Object value) {
            if (!TextUtils.isEmpty(key) && value != null) {
                params.put(key, value);
            }
            return this;
        }

        /**
         * Uses the same fallback as getEventData: a swallowed JSONException or a null result gives
         * "".
         */
        public String toJson() {
            String json = null;
            try {
                json = JsonUtils3.toJsonString(params);
            } catch (JSONException e) {
            }
            if (json == null) {
                json = "";
            }
            return json;
        }
    }

    /**
     * The wrapped EventData is created when the builder is created, so the device and user
     * snapshot is taken then, not at build().
     */
    public static final class EventBuilder {
        public final EventData event = new EventData();

        public EventBuilder(@NonNull final String departmentID, @NonNull final String businessID) {
            EventData.setDepartmentID(event, departmentID);
            EventData.setBusinessID(event, businessID);
        }

        /**
         * Returns the same instance on every call, so setters called on the builder after build()
         * still change the event already returned.
         */
        public EventData build() {
            return event;
        }

        public EventBuilder setAid(final String aid) {
            EventData.setAid(event, aid);
            return this;
        }

        public EventBuilder setBid(final String bid) {
            EventData.setBid(event, bid);
            return this;
        }

        public EventBuilder setASeq(final String aSeq) {
            EventData.setASeq(event, aSeq);
            return this;
        }

        public EventBuilder setEtype(final String etype) {
            EventData.setEtype(event, etype);
            return this;
        }

        public EventBuilder setPosition(final String position) {
            EventData.setPosition(event, position);
            return this;
        }

        public EventBuilder setPageName(final String pageName) {
            EventData.setPageName(event, pageName);
            return this;
        }

        public EventBuilder setBookId(final String bookId) {
            EventData.setBookId(event, bookId);
            return this;
        }

        public EventBuilder setStoreId(final String storeId) {
            EventData.setStoreId(event, storeId);
            return this;
        }

        public EventBuilder setTitle(final String title) {
            EventData.setTitle(event, title);
            return this;
        }

        public EventBuilder setEventType(final String eventType) {
            EventData.setEventType(event, eventType);
            return this;
        }

        public EventBuilder setUserAgent(final String userAgent) {
            EventData.setUserAgent(event, userAgent);
            return this;
        }

        public EventBuilder setVersionNum(final String versionNum) {
            EventData.setVersionNum(event, versionNum);
            return this;
        }

        public EventBuilder setTType(final String tType) {
            EventData.setTType(event, tType);
            return this;
        }

        public EventBuilder setCustom1(final String custom1) {
            EventData.setCustom1(event, custom1);
            return this;
        }

        public EventBuilder setTid(final String tid) {
            EventData.setTid(event, tid);
            return this;
        }

        public EventBuilder setProductId(final String productId) {
            EventData.setProductId(event, productId);
            return this;
        }

        public EventBuilder setAArea(final String aArea) {
            EventData.setAArea(event, aArea);
            return this;
        }

        public EventBuilder setUrl(final String url) {
            EventData.setUrl(event, url);
            return this;
        }

        public EventBuilder setRecommenderId(final String recommenderId) {
            EventData.setRecommenderId(event, recommenderId);
            return this;
        }

        public EventBuilder setTp(final String tp) {
            EventData.setTp(event, tp);
            return this;
        }

        public EventBuilder setLId(final String lId) {
            EventData.setLId(event, lId);
            return this;
        }

        /**
         * The argument is stored in extType, the one field that would otherwise stay null.
         */
        public EventBuilder setExtType(final String other) {
            EventData.setExtType(event, other);
            return this;
        }

        public EventBuilder setFunctionType(final String function) {
            EventData.setFunctionType(event, function);
            return this;
        }
    }
}
