package com.beltezo.vendor.autofill;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.Map;

@Keep
public class BankCode implements Serializable {
    /**
     * Null until set, since nothing here fills it by default.
     */
    public Map<String, String> bankUrls;//银行地址
    public int logCollection;

    public Map<String, String> getBankUrls() {
        return bankUrls;
    }

    public int getLogCollection() {
        return logCollection;
    }

    public void setBankUrls(Map<String, String> bankUrls) {
        this.bankUrls = bankUrls;
    }

    public void setLogCollection(int logCollection) {
        this.logCollection = logCollection;
    }
}
