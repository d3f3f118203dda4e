/*
 * Holds a lending record's amounts, its two Account sides and their mask flags on top of what Tag
 * already carries, read from JSON through the Gson field names and passed between components as a
 * Parcelable. The Parcel constructor, reached through CREATOR.createFromParcel, must read values
 * in exactly the order writeToParcel writes them, after Tag's own fields. equals and hashCode both
 * take in every field, so equal instances hash alike.
 */
package com.beltezo.cloud.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * 出借信息
 * @property liabilityAmount Double 债权金额
 * @property liabilityAmountMask Boolean
 * @property debtAmount Double 债务金额
 * @property debtAmountMask Boolean
 * @property liabilityAccount Account? 债权账户
 * @property debtAccount Account? 债务账户
 * @property debtAccountMask Boolean
 */
class Lender : Tag {
    @SerializedName("liability_amount")
    var liabilityAmount: Double = 0.0

    @SerializedName("liability_amount_mask")
    var liabilityAmountMask: Boolean = false

    @SerializedName("debt_amount")
    var debtAmount: Double = 0.0

    @SerializedName("debt_amount_mask")
    var debtAmountMask: Boolean = false

    @SerializedName("liability_account")
    var liabilityAccount: Account? = null

    @SerializedName("debt_account")
    var debtAccount: Account? = null

    @SerializedName("debt_account_mask")
    private var debtAccountMask: Boolean = false

    constructor() : super() {}

    constructor(id: String) : super(id) {}

    constructor(id: String, name: String) : super(id, name) {}

    /**
     * Reads Tag's fields first through super, then this class's fields in the order writeToParcel
     * writes them; each Boolean comes back from a byte, so any nonzero byte is true.
     */
    constructor(parcel: Parcel) : super(parcel) {
        liabilityAmount = parcel.readDouble()
        liabilityAmountMask = parcel.readByte() != 0.toByte()
        debtAmount = parcel.readDouble()
        debtAmountMask = parcel.readByte() != 0.toByte()
        // A null account written by writeParcelable reads back as null here, which is why both
        // account fields stay nullable.
        liabilityAccount = parcel.readParcelable(Account::class.java.classLoader)
        debtAccount = parcel.readParcelable(Account::class.java.classLoader)
        debtAccountMask = parcel.readByte() != 0.toByte()
    }

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Lender) return false
        // Tag's own comparison must pass before the field checks, so two Lenders that differ only
        // in inherited fields are unequal.
        if (!super.equals(other)) return false

        if (liabilityAmount != other.liabilityAmount) return false
        if (liabilityAmountMask != other.liabilityAmountMask) return false
        if (debtAmount != other.debtAmount) return false
        if (debtAmountMask != other.debtAmountMask) return false
        if (liabilityAccount != other.liabilityAccount) return false
        if (debtAccount != other.debtAccount) return false
        if (debtAccountMask != other.debtAccountMask) return false

        return true
    }

    override fun hashCode(): Int {
        // Starts from Tag's hash and folds in, with the 31 multiplier, the same fields that equals
        // compares; a null account adds 0.
        var result = super.hashCode()
        result = 31 * result + liabilityAmount.hashCode()
        result = 31 * result + liabilityAmountMask.hashCode()
        result = 31 * result + debtAmount.hashCode()
        result = 31 * result + debtAmountMask.hashCode()
        result = 31 * result + (liabilityAccount?.hashCode() ?: 0)
        result = 31 * result + (debtAccount?.hashCode() ?: 0)
        result = 31 * result + debtAccountMask.hashCode()
        return result
    }

    override fun toString(): String {
        // Only the inherited id and name are printed; amounts, masks and accounts stay out of the
        // text.
        return "Lender(id='$id', name='$name')"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeDouble(liabilityAmount)
        parcel.writeByte(if (liabilityAmountMask) 1 else 0)
        parcel.writeDouble(debtAmount)
        parcel.writeByte(if (debtAmountMask) 1 else 0)
        parcel.writeParcelable(liabilityAccount, flags)
        parcel.writeParcelable(debtAccount, flags)
        parcel.writeByte(if (debtAccountMask) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<Lender> {
        override fun createFromParcel(parcel: Parcel): Lender {
            return Lender(parcel)
        }

        override fun newArray(size: Int): Array<Lender?> {
            return arrayOfNulls(size)
        }
    }
}
