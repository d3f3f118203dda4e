/*
 * One investment entry of type 6, holding its product key, title, description texts, asset and
 * income amounts and a WebMoneyDetailVo with further detail, and able to travel in a Parcel.
 * writeToParcel and the Parcel constructor handle the same fields in the same order, so any change
 * to one must be made to the other. The id, the icon drawable and the show-icon flag are not
 * written, so a restored copy has id 0, no drawable and the flag back at true.
 */
package com.beltezo.biz.basicdatamanagement.biz.account.entity;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import com.beltezo.biz.investment.newer.vo.WebMoneyDetailVo;

/**
 * <p>
 * 账户—理财-投资数据
 * </p>
 */
public class AccountInvestData extends AccountInvestBase implements Parcelable {
    /**
     * 标的唯一代码
     */
    public String productKey;
    /**
     * 默认图标资源ID
     */
    public int mDefaultIconResId;
    /**
     * Starts as an empty detail object so freshly built entries never hold a null detail.
     */
    public WebMoneyDetailVo mDetailVo = new WebMoneyDetailVo();
    /**
     * 内部使用变量
     */
    public Drawable mIconDrawable;
    /**
     * 标题
     */
    public String title;
    /**
     * 内容描述1
     */
    public String content;
    /**
     * 内容描述添加标识
     */
    public String share;
    /**
     * 内容描述2
     */
    public double assetsAmount;
    public double incomeAmount;
    public String assetsDes;
    public String des;

    /**
     * Draws a new id from the shared counter and marks the entry as an investment account.
     */
    public AccountInvestData() {
        super(AccountInvestBase.TYPE_INVEST_ACCOUNT);
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The type is written first and the Parcel constructor reads it first; each later read
        // must line up with this write order.
        dest.writeInt(this.mType);
        dest.writeString(this.productKey);
        dest.writeInt(this.mDefaultIconResId);
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.share);
        dest.writeDouble(this.assetsAmount);
        dest.writeDouble(this.incomeAmount);
        dest.writeString(this.assetsDes);
        dest.writeString(this.des);
        dest.writeParcelable(this.mDetailVo, flags);
    }

    /**
     * Runs the base no-argument constructor, so no id is taken from the counter and the restored
     * id is 0.
     */
    public AccountInvestData(Parcel in) {
        this.mType = in.readInt();
        this.productKey = in.readString();
        this.mDefaultIconResId = in.readInt();
        this.title = in.readString();
        this.content = in.readString();
        this.share = in.readString();
        this.assetsAmount = in.readDouble();
        this.incomeAmount = in.readDouble();
        this.assetsDes = in.readString();
        this.des = in.readString();
        // The detail is rebuilt with WebMoneyDetailVo's class loader so its own creator can be
        // found.
        this.mDetailVo = in.readParcelable(WebMoneyDetailVo.class.getClassLoader());
    }

    public static final Creator<AccountInvestData> CREATOR = new Creator<AccountInvestData>() {
        @Override
        public AccountInvestData createFromParcel(Parcel in) {
            return new AccountInvestData(in);
        }

        @Override
        public AccountInvestData[] newArray(int size) {
            return new AccountInvestData[size];
        }
    };
}
