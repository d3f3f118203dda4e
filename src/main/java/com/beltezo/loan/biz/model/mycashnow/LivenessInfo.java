/*
 * Serializable result of a liveness step, holding an int code, a message and an image stored as
 * Base64 text, with plain getters and setters.
 */
package com.beltezo.loan.biz.model.mycashnow;

import java.io.Serializable;

public class LivenessInfo implements Serializable {
    private int code;
    /**
     * The image is held as a Base64 string, so its size is about four thirds of the raw image
     * bytes.
     */
    private String imageBase64;
    private String message;

    public int getCode() {
        return this.code;
    }

    public String getImageBase64() {
        return this.imageBase64;
    }

    public String getMessage() {
        return this.message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setImageBase64(String imageBase64) {
        this.imageBase64 = imageBase64;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
