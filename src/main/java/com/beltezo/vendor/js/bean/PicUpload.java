package com.beltezo.vendor.js.bean;

/**
 * A picked photo as the page receives it: the compressed image, Base64-encoded.
 */
public class PicUpload {

    private String imageBase64;

    public String getImageBase64() {
        return imageBase64;
    }

    public void setImageBase64(String imageBase64) {
        this.imageBase64 = imageBase64;
    }
}
