package com.beltezo.biz.setting.bean;

import com.beltezo.widget.BaseRowItem;

public class FinanceHotLineBean extends BaseRowItem {
    public String title2;
    public String hours;
    public String description;
    public String phone;
    public String remark;
    // the card's type: "0" dials phone, "1" shows title2/description/remark in a dialog
    public String type;

    /**
     * It passes 0 to the base row.
     */
    public FinanceHotLineBean() {
        super(0);
    }
}
