package com.beltezo.vendor.autofill;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class SiteCode implements Serializable {
    public String code;
    public String url;
}
