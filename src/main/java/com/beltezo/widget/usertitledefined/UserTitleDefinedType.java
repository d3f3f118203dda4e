/*
 * Each constant pairs a fixed lowercase key with a display title read from the application's
 * string resources when the enum class is first initialized, so BaseApplication.application must
 * already be set by then. Lookup by key scans the constants in declaration order. The setters
 * change the shared constant itself, so a new name or title is seen by every user of that
 * constant.
 */
package com.beltezo.widget.usertitledefined;

import com.beltezo.trans.R;

import unnamed.BaseApplication;

/**
 * 自定义名称
 */
public enum UserTitleDefinedType {
    // 分类
    CATEGORY("category", BaseApplication.application.getString(R.string.trans_common_res_id_308)),
    // 账户
    ACCOUNT("account", BaseApplication.application.getString(com.beltezo.book.R.string.trans_common_res_id_5)),
    // 成员
    MEMBER("member", BaseApplication.application.getString(com.beltezo.book.R.string.trans_common_res_id_15)),
    // 项目
    PROJECT("project", BaseApplication.application.getString(com.beltezo.book.R.string.trans_common_res_id_13)),
    // 商家
    SELLER("seller", BaseApplication.application.getString(com.beltezo.book.R.string.trans_common_res_id_16)),
    //备注
    MEMO("memo", BaseApplication.application.getString(com.beltezo.book.R.string.trans_common_res_id_17));

    // 标题
    private String mTitle;
    private String mName;

    private UserTitleDefinedType(String name, String title) {
        mName = name;
        mTitle = title;
    }

    public String getName() {
        return mName;
    }

    /**
     * Renaming a constant changes what getUserTitleDefinedTypeByName matches, e.g. after
     * MEMO.setName("x") the key "memo" returns null and "x" returns MEMO.
     */
    public void setName(String name) {
        mName = name;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    /**
     * equals is called on the stored name, so a null or unknown argument returns null rather than
     * throwing; "seller" returns SELLER.
     */
    public static UserTitleDefinedType getUserTitleDefinedTypeByName(String name) {
        for (UserTitleDefinedType type : values()) {
            if (type.getName().equals(name)) {
                return type;
            }
        }
        return null;
    }
}
