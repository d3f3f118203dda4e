/*
 * A group of Accounts with an amount string, a remark and a mask flag. Gson fills it from JSON and
 * it is also Parcelable. After Tag's part, the parcel holds the amount, the mask byte, the remark
 * and then the accounts. getAmountDisplay hides the amount when the mask is set.
 */
package com.beltezo.cloud.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * 用于账户列表中的账户集分组
 */
class AccountGroup : Tag {

    /**
     * The amount is kept as preformatted text. setAmount may store null, and then the display
     * shows "".
     */
    @SerializedName("amount")
    private var _amount: String? = ""

    /**
     * The JSON key "remark" maps to desc.
     */
    @SerializedName("remark")
    private var desc: String = ""

    @SerializedName("accounts")
    var accountList: List<Account> = listOf()

    @SerializedName("amount_mask")
    private var amountMask: Boolean = false

    constructor() : super()

    constructor(id: String, name: String) : super(id, name)

    /**
     * The elements are copied into a new ArrayList, so later changes to the caller's list do not
     * reach this group.
     */
    constructor(id: String, name: String, accountList: List<Account>) : super(id, name) {
        val list = ArrayList<Account>()
        list.addAll(accountList)
        this.accountList = list
    }

    /**
     * The read order must match writeToParcel. A null remark becomes "", and the amount is also
     * read back as "" when null.
     */
    constructor(parcel: Parcel) : super(parcel) {
        _amount = parcel.readString() ?: ""
        amountMask = parcel.readByte() != 0.toByte()
        desc = parcel.readString() ?: ""
        // A null list becomes an empty list, keeping accountList non-null.
        accountList = parcel.createTypedArrayList(Account.CREATOR) ?: listOf()
    }

    fun setAmount(amount: String?) {
        _amount = amount
    }

    /**
     * For example, when the mask is false and the amount is null, the result is "". When the mask
     * is true, the result is "****" whatever the amount.
     */
    fun getAmountDisplay(): String {
        return if (!amountMask) {
            _amount ?: ""
        } else {
            "****"
        }
    }

    override fun clone(): Any = super.clone()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AccountGroup) return false
        if (!super.equals(other)) return false
        if (_amount != other._amount) return false
        if (amountMask != other.amountMask) return false
        if (desc != other.desc) return false
        if (accountList != other.accountList) return false
        return true
    }

    /**
     * This uses the same four fields as equals, on top of Tag's hash.
     */
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (_amount?.hashCode() ?: 0)
        result = 31 * result + amountMask.hashCode()
        result = 31 * result + desc.hashCode()
        result = 31 * result + accountList.hashCode()
        return result
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(_amount)
        parcel.writeByte(if(amountMask) 1 else 0)
        parcel.writeString(desc)
        // The accounts are written through Account.writeToParcel, so any nested sub-accounts are
        // included.
        parcel.writeTypedList(accountList)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AccountGroup> {

        // 反序列化
        override fun createFromParcel(source: Parcel): AccountGroup = AccountGroup(source)
        override fun newArray(size: Int): Array<AccountGroup?> = arrayOfNulls(size)

    }

}
