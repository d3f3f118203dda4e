/*
 * Gson-mapped remote configuration holding one mini program setting per scene. Each field's
 * SerializedName gives its JSON key, e.g. "SuperTransactions" fills transactions. A key missing
 * from the JSON leaves its field null.
 */
package com.beltezo.vendor.socialshare;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 小程序远程配置模型
 *
 */
public class MiniProgramConfig implements Serializable {

    /**
     * SuperTransactions 对应小程序所需要的配置参数
     */
    @SerializedName("SuperTransactions")
    public MiniProgram transactions;

    /**
     * AccountBookMarket 对应小程序所需要的配置参数
     */
    @SerializedName("AccountBookMarket")
    public MiniProgram accountBookMarket;

    /**
     * AccountBook 对应小程序所需要的配置参数
     */
    @SerializedName("AccountBook")
    public MiniProgram accountBook;

    /**
     * 邀请记账InvitingKeepAccounts对应的小程序所需要的配置参数
     */
    @SerializedName("InvitingKeepAccounts")
    public MiniProgram invitingKeepAccounts;

    /**
     * These fields have no SerializedName, so Gson matches them by their exact Java names, such as
     * miniProgramPath; absent numbers stay 0.
     */
    public static class MiniProgram implements Serializable {
        /**
         * 配置状态
         */
        public int status;
        /**
         * 小程序的路径
         */
        public String miniProgramPath;
        /**
         * 小程序的ID
         */
        public String miniProgramId;
        /**
         * 小程序的类型
         */
        public int type;

    }
}
