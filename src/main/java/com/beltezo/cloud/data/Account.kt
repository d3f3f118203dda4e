/*
 * Account model that Gson fills from JSON through the SerializedName keys and that Android passes
 * between components as a Parcelable. The Parcel constructor reads the fields in the same order
 * that writeToParcel writes them, after Tag's own part. Sub-accounts nest as more Accounts through
 * the same CREATOR. Both balance display getters hide the number when the mask flag is set. equals
 * and hashCode cover every field that is written to the parcel.
 */
package com.beltezo.cloud.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class Account : Tag {

    @SerializedName("type")
    var type: String = ""

    /**
     * The JSON key "remark" maps to desc.
     */
    @SerializedName("remark")
    var desc: String? = ""

    @SerializedName("currency")
    var currencyInfo: CurrencyInfo? = CurrencyInfo()

    @SerializedName("book_currency")
    private var bookCurrencyInfo: CurrencyInfo? = CurrencyInfo()

    @SerializedName("card")
    var cardInfo: CardInfo? = CardInfo()

    @SerializedName("investment")
    var investmentInfo: InvestmentInfo? = InvestmentInfo()

    /**
     * Nested second-level accounts. Gson may still store null here despite the empty default.
     */
    @SerializedName("sub_accounts")
    var subAccountList: List<Account>? = listOf()

    @SerializedName("counted_out_assets")
    var countedOutAssets: Boolean = true

    @SerializedName("balance")
    var balance: Double = 0.0

    @SerializedName("convert_balance")
    private var convertBalance: Double = 0.0

    /**
     * The setter is private, so only Gson or the Parcel constructor sets this. When true, both
     * display getters return "****" instead of a number.
     */
    @SerializedName("balance_mask")
    var balanceMask: Boolean = false
        private set

    constructor() : super()

    constructor(id: String) : super(id)

    constructor(id: String, name: String) : super(id, name)

    /**
     * The read order must match writeToParcel exactly: the two doubles, the mask byte, type, desc,
     * four parcelables, the sub-account list, then the countedOutAssets byte. A single mismatch
     * shifts every later read.
     */
    constructor(parcel: Parcel) : super(parcel) {
        balance = parcel.readDouble()
        convertBalance = parcel.readDouble()
        balanceMask = parcel.readByte() != 0.toByte()
        // A null string falls back to "" because type is non-null.
        type = parcel.readString() ?: ""
        desc = parcel.readString()
        currencyInfo = parcel.readParcelable(CurrencyInfo::class.java.classLoader)
        bookCurrencyInfo = parcel.readParcelable(CurrencyInfo::class.java.classLoader)
        cardInfo = parcel.readParcelable(CardInfo::class.java.classLoader)
        investmentInfo = parcel.readParcelable(InvestmentInfo::class.java.classLoader)
        // Each nested Account is built recursively through CREATOR. A null list written by
        // writeTypedList reads back as null and becomes an empty list, so null does not survive a
        // round trip.
        subAccountList = parcel.createTypedArrayList(CREATOR) ?: listOf()
        countedOutAssets = parcel.readByte() != 0.toByte()
    }

    fun getBalanceDisplay(): String {
        return if (!balanceMask) {
            // This is plain Double.toString, so 1234.5 gives "1234.5" but 12345678.0 gives
            // "1.2345678E7".
            balance.toString()
        } else {
            "****"
        }
    }

    fun getConvertBalanceDisplay(): String {
        return if (!balanceMask) {
            convertBalance.toString()
        } else {
            "****"
        }
    }

    override fun clone(): Any = super.clone()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Account) return false
        if (!super.equals(other)) return false
        if (balance != other.balance) return false
        if (convertBalance != other.convertBalance) return false
        if (balanceMask != other.balanceMask) return false
        if (type != other.type) return false
        if (desc != other.desc) return false
        if (currencyInfo != other.currencyInfo) return false
        if (bookCurrencyInfo != other.bookCurrencyInfo) return false
        if (cardInfo != other.cardInfo) return false
        if (investmentInfo != other.investmentInfo) return false
        if (subAccountList != other.subAccountList) return false
        return countedOutAssets == other.countedOutAssets
    }

    /**
     * This combines the same fields as equals, each step multiplying by 31, so accounts that are
     * equal also hash equal.
     */
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + balance.hashCode()
        result = 31 * result + convertBalance.hashCode()
        result = 31 * result + balanceMask.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + (desc?.hashCode() ?: 0)
        result = 31 * result + (currencyInfo?.hashCode() ?: 0)
        result = 31 * result + (bookCurrencyInfo?.hashCode() ?: 0)
        result = 31 * result + (cardInfo?.hashCode() ?: 0)
        result = 31 * result + (investmentInfo?.hashCode() ?: 0)
        result = 31 * result + (subAccountList?.hashCode() ?: 0)
        result = 31 * result + countedOutAssets.hashCode()
        return result
    }

    override fun toString(): String {
        // Only id, name, balance and the sub-accounts appear here, so two accounts that differ
        // elsewhere can print the same.
        return "Account(_id=$id, _name=$name, balance=$balance,subAccountList=$subAccountList)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeDouble(balance)
        parcel.writeDouble(convertBalance)
        // Booleans go in as a 1 or 0 byte and are read back as "not zero".
        parcel.writeByte(if(balanceMask) 1 else 0)
        parcel.writeString(type)
        parcel.writeString(desc)
        parcel.writeParcelable(currencyInfo, flags)
        parcel.writeParcelable(bookCurrencyInfo, flags)
        parcel.writeParcelable(cardInfo, flags)
        parcel.writeParcelable(investmentInfo, flags)
        parcel.writeTypedList(subAccountList)
        parcel.writeByte(if(countedOutAssets) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the static field that the Parcelable mechanism looks up.
     * AccountGroup also uses it to read its account list.
     */
    companion object CREATOR : Parcelable.Creator<Account> {

        // 反序列化
        override fun createFromParcel(source: Parcel): Account = Account(source)
        override fun newArray(size: Int): Array<Account?> = arrayOfNulls(size)

    }

}
