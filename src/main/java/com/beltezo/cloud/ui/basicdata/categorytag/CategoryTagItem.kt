/*
 * Models three kinds of list entries that share a book id, id, name, money text, optional icon,
 * first/last flags and a hidden flag, and lets each be sent through an Android Parcel. Every
 * subtype writes its fields in a fixed order in writeToParcel and reads them back in exactly that
 * order in its Parcel constructor, which its CREATOR companion calls, so the two sequences must
 * change together. Booleans travel as 1/0 ints. The optional icon travels as a 0/1 presence int
 * followed by the Image's own fields. Groups and account items nest children, so one parcel holds
 * a whole tree, written depth first.
 */
package com.beltezo.cloud.ui.basicdata.categorytag

import android.os.Parcel
import android.os.Parcelable
import com.beltezo.cloud.data.Account
import com.beltezo.cloud.data.Image

/**
 * Subtypes override every property, so reads through a property return the subtype's value even
 * where the value handed to this constructor differs.
 */
sealed class CategoryTagItem(
    open val bookId: String,
    open val id: String,
    open val name: String,
    open val money: String,
    open val icon: Image?,
    open val isFirst: Boolean,
    open val isLast: Boolean,
    open val hidden: Boolean,
) : Parcelable {
    // A group always hands hidden = false to the base class; its own hidden flag is kept separately.
    class Group(
        override val bookId: String,
        override val id: String,
        override val name: String,
        override val money: String,
        override val icon: Image?,
        override val isFirst: Boolean = false,
        override val isLast: Boolean = false,
        override val hidden: Boolean = false,
        var subItem: List<CategoryTagItem> = emptyList(),
    ) : CategoryTagItem(bookId, id, name, money, icon, isFirst, isLast, false), Parcelable {
        /**
         * Reads in the order writeToParcel writes: four strings, the icon flag and icon, isFirst,
         * isLast, hidden, then the child count and the children. The !! makes a null string throw.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            if (parcel.readInt() == 0) null else Image.CREATOR.createFromParcel(parcel),
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            mutableListOf<CategoryTagItem>().apply {
                // The count prefix says how many children follow; a zero count yields an empty
                // list.
                repeat(parcel.readInt()) {
                    // Children were written with writeParcelable, which records their class, so
                    // each may be any subtype that has a CREATOR; a null result throws.
                    this.add(parcel.readParcelable(Group::class.java.classLoader)!!)
                }
            },
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(bookId)
            parcel.writeString(id)
            parcel.writeString(name)
            parcel.writeString(money)
            // The 0/1 marker is needed because Image is written without its class name, so the
            // reader must know whether to call Image.CREATOR.
            if (icon == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                icon.writeToParcel(parcel, flags)
            }
            parcel.writeInt(if (isFirst) 1 else 0)
            parcel.writeInt(if (isLast) 1 else 0)
            parcel.writeInt(if (hidden) 1 else 0)
            // Example: a group with two children writes 2 here, then two class-tagged entries, and
            // the reader loops twice.
            parcel.writeInt(subItem.size)
            subItem.forEach {
                parcel.writeParcelable(it, flags)
            }
        }

        /**
         * 0 means the parcel content holds no file descriptors.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Naming the companion CREATOR exposes the static CREATOR field that Android looks up when
         * it unparcels a Group.
         */
        companion object CREATOR : Parcelable.Creator<Group> {
            override fun createFromParcel(parcel: Parcel): Group {
                return Group(parcel)
            }

            /**
             * Returns an array of nulls of the requested size, as Parcelable.Creator requires.
             */
            override fun newArray(size: Int): Array<Group?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * A leaf entry with no children; when no value is given, parentHidden takes the item's own
     * hidden value.
     */
    class Common(
        override val bookId: String,
        override val id: String,
        override val name: String,
        override val money: String,
        override val icon: Image?,
        override val isFirst: Boolean = false,
        override val isLast: Boolean = false,
        override val hidden: Boolean = false,
        val isBookKeeper: Boolean = false,
        val isOwner: Boolean = false,
        val parentId: String = "",
        val parentHidden: Boolean = hidden,
    ) : CategoryTagItem(bookId, id, name, money, icon, isFirst, isLast, hidden), Parcelable {

        /**
         * Reads twelve values in write order; parentId is read with !!, so a null there would
         * throw.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            if (parcel.readInt() == 0) null else Image.CREATOR.createFromParcel(parcel),
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readString()!!,
            parcel.readInt() != 0,
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(bookId)
            parcel.writeString(id)
            parcel.writeString(name)
            parcel.writeString(money)
            if (icon == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                icon.writeToParcel(parcel, flags)
            }
            parcel.writeInt(if (isFirst) 1 else 0)
            parcel.writeInt(if (isLast) 1 else 0)
            parcel.writeInt(if (hidden) 1 else 0)
            parcel.writeInt(if (isBookKeeper) 1 else 0)
            parcel.writeInt(if (isOwner) 1 else 0)
            parcel.writeString(parentId)
            parcel.writeInt(if (parentHidden) 1 else 0)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Common> {
            override fun createFromParcel(parcel: Parcel): Common {
                return Common(parcel)
            }

            override fun newArray(size: Int): Array<Common?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * An account entry that nests sub-accounts and carries its Account record; unlike Group, its
     * children are always AccountItem.
     */
    class AccountItem(
        override val bookId: String,
        override val id: String,
        override val name: String,
        override val money: String,
        override val icon: Image?,
        override val isFirst: Boolean = false,
        override val isLast: Boolean = false,
        override val hidden: Boolean = false,
        val convertMoney: String?,
        val subAccount: List<AccountItem> = emptyList(),
        val isCountedOutAssets: Boolean = true, //是否是计入总资产
        val curCurrencyCode: String? = null, //账户币种
        val remark: String? = null,
        val accountData: Account,

        val parentId: String,
        val parentHidden: Boolean,
        val isDifferentCurrencies: Boolean = false
    ) : CategoryTagItem(bookId, id, name, money, icon, isFirst, isLast, hidden), Parcelable {

        /**
         * convertMoney, curCurrencyCode and remark are read without !!, so nulls written for them
         * come back as null.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            if (parcel.readInt() == 0) null else Image.CREATOR.createFromParcel(parcel),
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readString(),
            mutableListOf<AccountItem>().apply {
                repeat(parcel.readInt()) {
                    // Sub-accounts were written inline with writeToParcel and no class name, so
                    // this same constructor rebuilds each one recursively.
                    this.add(AccountItem(parcel))
                }
            },
            parcel.readInt() != 0,
            parcel.readString(),
            parcel.readString(),
            parcel.readParcelable(AccountItem::class.java.classLoader)!!,
            parcel.readString()!!,
            parcel.readInt() != 0,
            parcel.readInt() != 0
        )

        /**
         * Each sub-account is written in full before isCountedOutAssets, so a nested tree takes
         * one contiguous block in the parcel.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(bookId)
            parcel.writeString(id)
            parcel.writeString(name)
            parcel.writeString(money)
            if (icon == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                icon.writeToParcel(parcel, flags)
            }
            parcel.writeInt(if (isFirst) 1 else 0)
            parcel.writeInt(if (isLast) 1 else 0)
            parcel.writeInt(if (hidden) 1 else 0)
            // writeString accepts null, which matches the nullable read of this field.
            parcel.writeString(convertMoney)
            parcel.writeInt(subAccount.size)
            subAccount.forEach {
                it.writeToParcel(parcel, flags)
            }
            parcel.writeInt(if (isCountedOutAssets) 1 else 0)
            parcel.writeString(curCurrencyCode)
            parcel.writeString(remark)
            // accountData is written with its class and read back with readParcelable; a null read
            // throws through !!.
            parcel.writeParcelable(accountData, flags)
            parcel.writeString(parentId)
            parcel.writeInt(if (parentHidden) 1 else 0)
            // This field is written last and read last; any new field must go at the same place in
            // both methods.
            parcel.writeInt(if (isDifferentCurrencies) 1 else 0)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<AccountItem> {
            override fun createFromParcel(parcel: Parcel): AccountItem {
                return AccountItem(parcel)
            }

            override fun newArray(size: Int): Array<AccountItem?> {
                return arrayOfNulls(size)
            }
        }

    }
}
