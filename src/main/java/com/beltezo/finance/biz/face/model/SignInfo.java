/*
 * Holds a sign parameter and a sign time, both as strings, with getters and setters and no checks;
 * the time is kept as text, not parsed.
 */
package com.beltezo.finance.biz.face.model;

import java.io.Serializable;

public class SignInfo implements Serializable {
    private String signParam;
    private String signTime;

    public String getSignParam() {
        return signParam;
    }

    public String getSignTime() {
        return signTime;
    }

    public void setSignParam(String signParam) {
        this.signParam = signParam;
    }

    public void setSignTime(String signTime) {
        this.signTime = signTime;
    }
}
