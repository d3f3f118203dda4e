/*
 * Holds a prize code, a prize type and a version number with plain getters and setters and no
 * logic. Unset ints read as 0 and the code as null.
 */
package com.beltezo.biz.personalcenter.cardcoupons.model;

import java.io.Serializable;

public class PopupCoupon implements Serializable {

    private String prizeCode;
    private int prizeType;
    private int version;

    public String getPrizeCode() {
        return prizeCode;
    }

    public int getPrizeType() {
        return prizeType;
    }

    public int getVersion() {
        return version;
    }

    public void setPrizeCode(String prizeCode) {
        this.prizeCode = prizeCode;
    }

    public void setPrizeType(int prizeType) {
        this.prizeType = prizeType;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
