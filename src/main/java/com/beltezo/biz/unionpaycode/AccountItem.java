/*
 * Holds an account code plus three public flags that default to false; only code and selected have
 * getters.
 */
package com.beltezo.biz.unionpaycode;

public class AccountItem {

    public String code;
    public boolean selected = false;
    public boolean enabled = false;
    public boolean checked = false;

    public String getCode() {
        return code;
    }

    public boolean isSelected() {
        return selected;
    }

}
