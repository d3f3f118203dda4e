package com.beltezo.book.db.model;

/**
 * 账本偏好设置的一行（t_preference_isolated：FID、FKey、FValue、FCreateTime、FLastModifyTime、clientId）。
 */
public class PreferenceIsolated {

    private long id;
    private String key;
    private String value;
    private long createTime;
    private long lastModifyTime;
    private long clientId;

    public void setId(long id) {
        this.id = id;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setLastModifyTime(long lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }

    public void setClientId(long clientId) {
        this.clientId = clientId;
    }
}
