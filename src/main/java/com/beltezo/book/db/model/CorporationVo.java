/*
 * Holds one merchant record, with its inflow, outflow and balance totals and screen-side debt,
 * payable and receivable figures, and passes it between Android components as a Parcelable. Two
 * factories build unsaved placeholder merchants with id 0, which hasId and isValid report as not
 * stored. writeToParcel and the Parcel constructor must list the same fifteen values in the same
 * order, because a Parcel carries no field names. equals and hashCode use only checked, id, name,
 * type and status, so the totals and debt data never affect equality.
 */
package com.beltezo.book.db.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.beltezo.book.R;

import unnamed.BaseApplication;

public class CorporationVo implements Parcelable {
    // 默认商家名称
    public static final String DEFAULT_NAME = BaseApplication.application.getString(R.string.trans_common_res_id_168);

    private long id;// ID

    private String name = ""; // 商家名称

    /**
     * Starts at 2, the same type createDefault assigns; createAlternateDefault uses 3 instead.
     */
    private int type = 2;//商家类型

    private String iconName;// 商家图标

    private String address;// 地址

    /**
     * Selection state; it has no accessor here but is parcelled and counts in equals and hashCode,
     * so two otherwise identical merchants compare unequal when only one is checked.
     */
    private boolean checked = false;// 记录选中状态

    private int status;// 状态

    private long clientId;// 客户端ID

    private double totalInflow;// 转入金额总和

    private double totalOutflow;// 转出金额总和

    private double balance;// 余额

    private long tranLastUpdateTime;// 商家流水最近一次更新时间

    //自定义变量
    private TradingEntityDebtVo tradingEntityDebtVo;

    //自定义变量 应付款统计
    private double totalToPay;

    //自定义变量 应收款统计
    private double totalToReceive;

    public CorporationVo() {
    }

    /**
     * Builds the unsaved default merchant: id 0, so hasId() returns false, the DEFAULT_NAME text,
     * type 2 and status 0.
     */
    public static CorporationVo createDefault() {
        CorporationVo corporationVo = new CorporationVo();
        corporationVo.setId(0);
        corporationVo.setName(DEFAULT_NAME);
        corporationVo.setType(2);
        corporationVo.setStatus(0);
        return corporationVo;
    }

    /**
     * Same shape as createDefault, but with a second resource string as the name and type 3; its
     * id is still 0, so isValid() is false for it too.
     */
    public static CorporationVo createAlternateDefault() {
        CorporationVo corporationVo = new CorporationVo();
        corporationVo.setId(0);
        corporationVo.setName(BaseApplication.application.getString(R.string.trans_common_res_id_347));
        corporationVo.setType(3);
        corporationVo.setStatus(0);
        return corporationVo;
    }

    public void setClientId(long clientId) {
        this.clientId = clientId;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTotalInflow(double totalInflow) {
        this.totalInflow = totalInflow;
    }

    public void setTotalOutflow(double totalOutflow) {
        this.totalOutflow = totalOutflow;
    }

    public void setTotalToPay(double totalToPay) {
        this.totalToPay = totalToPay;
    }

    public void setTotalToReceive(double totalToReceive) {
        this.totalToReceive = totalToReceive;
    }

    public void setTradingEntityDebtVo(TradingEntityDebtVo tradingEntityDebtVo) {
        this.tradingEntityDebtVo = tradingEntityDebtVo;
    }

    public void setTranLastUpdateTime(long tranLastUpdateTime) {
        this.tranLastUpdateTime = tranLastUpdateTime;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAddress() {
        return address;
    }

    public double getBalance() {
        return balance;
    }

    public String getIconName() {
        return iconName;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        // A null name can arrive through setName(null) or from a Parcel whose string was null;
        // callers always get a non-null String, while the field itself stays null.
        if (name == null) {
            return "";
        }

        return name;
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public double getTotalToPay() {
        return totalToPay;
    }

    public double getTotalToReceive() {
        return totalToReceive;
    }

    public TradingEntityDebtVo getTradingEntityDebtVo() {
        return tradingEntityDebtVo;
    }

    public boolean hasId() {
        // Zero is the not-stored marker: either factory or setId(0) gives false, and any other id,
        // negatives included, gives true.
        return this.id != 0 ? true : false;
    }

    // The forms the add and copy screens call: a merchant with a stored id, and the "no merchant" entry.
    public boolean isValid() {
        // For example, createDefault() has id 0 and gives false; after setId(5) the same object
        // gives true.
        return hasId();
    }

    /**
     * Both this and getEmptyCorporation build a fresh createDefault() object on each call, so a
     * caller can change the result without affecting anyone else.
     */
    public static CorporationVo emptyCorporation() {
        return createDefault();
    }

    public static CorporationVo getEmptyCorporation() {
        return createDefault();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order written here is the order the Parcel constructor reads back; a new field must
        // go in at the same place in both methods.
        dest.writeLong(this.id);
        dest.writeString(this.name);
        dest.writeInt(this.type);
        dest.writeString(this.iconName);
        dest.writeString(this.address);
        // The boolean travels as one byte, 1 or 0; the reader treats any nonzero byte as true.
        dest.writeByte(this.checked ? (byte) 1 : (byte) 0);
        dest.writeInt(this.status);
        dest.writeLong(this.clientId);
        dest.writeDouble(this.totalInflow);
        dest.writeDouble(this.totalOutflow);
        dest.writeDouble(this.balance);
        dest.writeLong(this.tranLastUpdateTime);
        // Written together with its class name so that null is allowed; the reading side needs a
        // class loader that can find TradingEntityDebtVo.
        dest.writeParcelable(this.tradingEntityDebtVo, flags);
        dest.writeDouble(this.totalToPay);
        dest.writeDouble(this.totalToReceive);
    }

    /**
     * Reads the values in exactly the writeToParcel order; a null name comes back as null, which
     * getName masks.
     */
    public CorporationVo(Parcel in) {
        this.id = in.readLong();
        this.name = in.readString();
        this.type = in.readInt();
        this.iconName = in.readString();
        this.address = in.readString();
        this.checked = in.readByte() != 0;
        this.status = in.readInt();
        this.clientId = in.readLong();
        this.totalInflow = in.readDouble();
        this.totalOutflow = in.readDouble();
        this.balance = in.readDouble();
        this.tranLastUpdateTime = in.readLong();
        this.tradingEntityDebtVo = in.readParcelable(TradingEntityDebtVo.class.getClassLoader());
        this.totalToPay = in.readDouble();
        this.totalToReceive = in.readDouble();
    }

    /**
     * Required by the Parcelable contract; Android looks it up by this exact public static field
     * name.
     */
    public static final Parcelable.Creator<CorporationVo> CREATOR = new Parcelable.Creator<CorporationVo>() {
        @Override
        public CorporationVo createFromParcel(Parcel source) {
            return new CorporationVo(source);
        }

        @Override
        public CorporationVo[] newArray(int size) {
            return new CorporationVo[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;
        if (getClass() != o.getClass()) return false;
        CorporationVo other = (CorporationVo) o;
        if (checked != other.checked)
            return false;
        if (id != other.id)
            return false;
        // Null-safe name check: two null names count as equal, and a null and a non-null name do
        // not; the raw field is used rather than getName(), so null and "" differ here.
        if (name == null) {
            if (other.name != null)
                return false;
        } else if (!name.equals(other.name))
            return false;
        if (type != other.type)
            return false;
        if (status != other.status)
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // 1231 and 1237 are the values Boolean.hashCode uses for true and false; the same five
        // fields as equals feed the hash, so equal objects always hash alike.
        result = prime * result + (checked ? 1231 : 1237);
        // Folds the 64-bit id into 32 bits by XOR-ing its high half onto its low half, as
        // Long.hashCode does.
        result = prime * result + (int) (id ^ (id >>> 32));
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        result = prime * result + type;
        result = prime * result + status;
        return result;
    }

    // The form the book services call.
    public String getIcon() {
        return getIconName();
    }
}
