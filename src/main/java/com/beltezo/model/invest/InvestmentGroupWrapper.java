/*
 * Wraps an investment group type (stable, variable or finance invest) together with its display
 * name. For the three known types, setType looks the name up from string resources through
 * BaseApplication.context.
 */
package com.beltezo.model.invest;

import com.beltezo.trans.R;

import unnamed.BaseApplication;

/**
 * 投资类型分组包装类
 *
 */
public class InvestmentGroupWrapper {
    public static final int TYPE_STABLE = 1;
    public static final int TYPE_VARIABLE = 2;
    public static final int TYPE_FINANCE_INVEST = 3;

    /**
     * 投资类型分组名称
     */
    private String name;
    private int type = TYPE_STABLE;

    public InvestmentGroupWrapper(int type) {
        setType(type);
    }

    public InvestmentGroupWrapper(int type, String name) {
        setType(type);
        // Runs after setType so that the caller's name replaces the resource name setType has just
        // set; in the reverse order the argument would be lost for any known type.
        setName(name);
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(int type) {
        this.type = type;
        // Any other type value leaves the name untouched, so the one-argument constructor with an
        // unknown type leaves the name null.
        if (type == TYPE_STABLE) {
            setName(BaseApplication.context.getString(R.string.trans_common_res_id_680));
        } else if (type == TYPE_VARIABLE) {
            setName(BaseApplication.context.getString(R.string.InvestmentGroupWrapper_res_id_1));
        } else if (type == TYPE_FINANCE_INVEST) {
            setName(BaseApplication.context.getString(R.string.InvestmentGroupWrapper_res_id_2));
        }
    }
}
