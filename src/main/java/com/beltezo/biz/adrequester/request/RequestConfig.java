/*
 * Gathers the body of an ad request for Gson: product, system, device, network, location, user and
 * book details. It nests the PositionsBean entries to fill and the ViewedBean records already
 * seen. The nested types are also Serializable, so the object graph stays serializable when the
 * lists are serializable implementations such as ArrayList. The setters store values without
 * checks, and a field left unset stays null.
 */
package com.beltezo.biz.adrequester.request;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RequestConfig implements Serializable {

    @SerializedName("productName")
    private String productName;
    @SerializedName("productVersion")
    private String productVersion;
    @SerializedName("systemName")
    private String systemName;
    @SerializedName("systemVersion")
    private String systemVersion;
    @SerializedName("udid")
    private String udid;
    @SerializedName("ver")
    private String ver;
    /**
     * This field starts as an empty string while most others start as null, and Gson by default
     * leaves null fields out of its output. It therefore appears in the JSON even when never set,
     * unless it is set to null.
     */
    @SerializedName("idfa")
    private String idfa = "";
    /**
     * This has the same default as idfa, so this key is written even when never set.
     */
    @SerializedName("idv")
    private String idv = "";
    @SerializedName("size")
    private String size;
    @SerializedName("vendor")
    private String vendor;
    @SerializedName("model")
    private String model;
    @SerializedName("connType")
    private String connType;
    @SerializedName("carrier")
    private String carrier;
    @SerializedName("mac")
    private String mac;
    @SerializedName("partner")
    private String partner;
    @SerializedName("channelSys")
    private String channelSys;
    /**
     * Coordinates are kept as text, so their precision and format are whatever the caller puts in.
     */
    @SerializedName("longitude")
    private String longitude;
    @SerializedName("latitude")
    private String latitude;
    @SerializedName("androidId")
    private String androidId;
    @SerializedName("screenWidth")
    private String screenWidth;
    @SerializedName("screenHeight")
    private String screenHeight;
    @SerializedName("userName")
    private String userName;
    /**
     * accountBookId and bookId are written under separate keys, and setting one leaves the other
     * unchanged.
     */
    @SerializedName("accountBookId")
    private String accountBookId;
    @SerializedName("bookId")
    private String bookId;
    @SerializedName("userAgent")
    private String userAgent;
    @SerializedName("imei")
    private String imei;
    /**
     * This holds the caller's list itself, since setPositions assigns the reference and makes no
     * copy.
     */
    @SerializedName("positions")
    private List<PositionsBean> positions;
    @SerializedName("viewed")
    private List<ViewedBean> viewed;

    public String getAccountBookId() {
        return accountBookId;
    }

    public String getAndroidId() {
        return androidId;
    }

    public String getBookId() {
        return bookId;
    }

    public String getCarrier() {
        return carrier;
    }

    public String getChannelSys() {
        return channelSys;
    }

    public String getConnType() {
        return connType;
    }

    public String getImei() {
        return imei;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getMac() {
        return mac;
    }

    public String getModel() {
        return model;
    }

    public String getPartner() {
        return partner;
    }

    /**
     * This returns the stored list itself, so changes made through it show up the next time the
     * object is serialized.
     */
    public List<PositionsBean> getPositions() {
        return positions;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductVersion() {
        return productVersion;
    }

    public String getScreenHeight() {
        return screenHeight;
    }

    public String getScreenWidth() {
        return screenWidth;
    }

    public String getSize() {
        return size;
    }

    public String getSystemName() {
        return systemName;
    }

    public String getSystemVersion() {
        return systemVersion;
    }

    public String getUdid() {
        return udid;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public String getUserName() {
        return userName;
    }

    public String getVendor() {
        return vendor;
    }

    public String getVer() {
        return ver;
    }

    public List<ViewedBean> getViewed() {
        return viewed;
    }

    public void setAccountBookId(String accountBookId) {
        this.accountBookId = accountBookId;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public void setChannelSys(String channelSys) {
        this.channelSys = channelSys;
    }

    public void setConnType(String connType) {
        this.connType = connType;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setPartner(String partner) {
        this.partner = partner;
    }

    /**
     * Later changes the caller makes to this list appear in the serialized request, since only the
     * reference is kept.
     */
    public void setPositions(List<PositionsBean> positions) {
        this.positions = positions;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductVersion(String productVersion) {
        this.productVersion = productVersion;
    }

    public void setScreenHeight(String screenHeight) {
        this.screenHeight = screenHeight;
    }

    public void setScreenWidth(String screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    /**
     * The reference is stored as given, the same as in setPositions.
     */
    public void setViewed(List<ViewedBean> viewed) {
        this.viewed = viewed;
    }
}
