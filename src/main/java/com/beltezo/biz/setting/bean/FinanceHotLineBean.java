package com.beltezo.biz.setting.bean;

import com.beltezo.widget.BaseRowItem;

public class FinanceHotLineBean extends BaseRowItem {
    public String title2;
    public String hours;
    public String description;
    public String phone;
    public String remark;

    /**
     * Protected, so only subclasses or this package create it. It passes 0 to the base row.
     */
    protected FinanceHotLineBean() {
        super(0);
    }
}
