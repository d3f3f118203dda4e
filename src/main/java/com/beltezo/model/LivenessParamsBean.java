/*
 * Plain Serializable bean of request parameters that callers set and read through getters and
 * setters. It holds no logic and checks nothing.
 */
package com.beltezo.model;

import java.io.Serializable;

//活体检测参数
public class LivenessParamsBean implements Serializable {
    /**
     * token starts as an empty string, so getToken returns non-null unless setToken is given null.
     * Every other string starts null and both ints start at 0.
     */
    private String token = "";
    private int width;
    private int isFaceDetect;
    private String actionNumber;
    private String custName;
    private String idCard;
    private String organization;
    /**
     * secret is an ordinary field, so Java serialization of this bean writes it out along with the
     * other fields.
     */
    private String secret;

    public String getToken() {
        return token;
    }

    public int getWidth() {
        return width;
    }

    public int getIsFaceDetect() {
        return isFaceDetect;
    }

    public String getActionNumber() {
        return actionNumber;
    }

    public String getCustName() {
        return custName;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getOrganization() {
        return organization;
    }

    public String getSecret() {
        return secret;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setIsFaceDetect(int isFaceDetect) {
        this.isFaceDetect = isFaceDetect;
    }

    public void setActionNumber(String actionNumber) {
        this.actionNumber = actionNumber;
    }

    public void setCustName(String custName) {
        this.custName = custName;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setOrganization(String organization) {
        this.organization = organization;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }
}
