/*
 * Gson-mapped transaction record whose public fields the pick-list adapter reads directly.
 * getDisplayName picks the label in order: the category when it is non-empty, then a string
 * resource for types 8, 9 and 10, then the buyer and seller accounts joined by "->" for types 2
 * and 3. Any other type gets an empty string.
 */
package com.beltezo.account.biz.guestsync.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.beltezo.BaseApplication;
import com.beltezo.account.R;
import com.beltezo.http.model.RESTfulBaseModel;

/**
 * @Description: 问题交易
 */
public class QuestionTrans extends RESTfulBaseModel{
    /**
     * 交易id
     */
    @SerializedName("transaction_id")
    public long transactionId;

    /**
     * 交易时间
     */
    @SerializedName("time")
    public long time;

    /**
     * 交易金额
     */
    @SerializedName("money")
    public double money;

    /**
     * The adapter shows this account first and falls back to the seller account only when this one
     * is empty.
     */
    @SerializedName("buyer_account")
    public String buyerAccount;

    @SerializedName("seller_account")
    public String sellerAccount;

    /**
     * 交易类型
     */
    @SerializedName("type")
    public int type;

    /**
     * 货币代码
     */
    @SerializedName("currency")
    public String currencyType;

    /**
     * 分类名称
     */
    @SerializedName("category")
    public String category;

    /**
     * 分类图标
     */
    @SerializedName("icon")
    public String icon;

    /**
     * 交易备注
     */
    @SerializedName("memo")
    public String memo;


    /**
     * A non-empty category always wins. The switch on type is reached only when the category is
     * null or empty.
     */
    public String getDisplayName(){
        if(!TextUtils.isEmpty(category)){
            return category;
        }
        switch (type){
            case 8:
                // Resolves the text through the application-wide context, so
                // BaseApplication.context must already be set when this runs.
                return BaseApplication.context.getString(R.string.QuestionTrans_res_id_0);
            case 9:
                return BaseApplication.context.getString(R.string.QuestionTrans_res_id_1);
            case 10:
                return BaseApplication.context.getString(R.string.QuestionTrans_res_id_2);
            case 2:
            case 3:
                // Plain string concatenation, so a null account prints as "null": buyer "A" with a
                // null seller gives "A->null".
                return buyerAccount + "->" + sellerAccount;
            default:
                return "";
        }
    }

}
