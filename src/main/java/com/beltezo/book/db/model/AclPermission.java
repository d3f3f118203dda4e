/*
 * Lists the permission areas, each pairing a localized display label read from string resources
 * with a fixed code string equal to the constant's identifier. The labels are resolved when the
 * enum class is first initialized, so the application instance must exist by then.
 */
package com.beltezo.book.db.model;

import com.beltezo.book.R;

import unnamed.BaseApplication;

public enum AclPermission {
	TRANSACTION(BaseApplication.application.getString(R.string.AclPermission_res_id_0),"TRANSACTION"),
    ACCOUNT(BaseApplication.application.getString(R.string.AclPermission_res_id_1),"ACCOUNT"),
    FIRST_LEVEL_CATEGORY(BaseApplication.application.getString(R.string.AclPermission_res_id_2),"FIRST_LEVEL_CATEGORY"),
    SECOND_LEVEL_CATEGORY(BaseApplication.application.getString(R.string.AclPermission_res_id_3),"SECOND_LEVEL_CATEGORY"),
    PROJECT_MEMBER_STORE(BaseApplication.application.getString(R.string.AclPermission_res_id_4),"PROJECT_MEMBER_STORE"),
    CREDITOR(BaseApplication.application.getString(R.string.AclPermission_res_id_5),"CREDITOR"),
    BUDGET(BaseApplication.application.getString(R.string.AclPermission_res_id_6),"BUDGET"),
    SHARE(BaseApplication.application.getString(R.string.AclPermission_res_id_8),"SHARE"),
    ADVANCED_SETTINGS(BaseApplication.application.getString(R.string.AclPermission_res_id_7),"ADVANCED_SETTINGS");
    
    /**
     * The localized label. It is separate from the built-in name(), which returns the identifier,
     * the same text as code.
     */
    private String name;
    private String code;
    
    private AclPermission(String name ,String code){
        this.name = name;
        this.code = code;
    }
    
    /**
     * Returns a stable identifier that does not depend on the device language, unlike getName.
     */
    public String getCode(){
        return code;
    }
    
    public String getName(){
        return name;
    }
}
