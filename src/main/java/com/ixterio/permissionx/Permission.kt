/*
 * Describes one runtime permission request: whether it is required, an optional rationale and
 * optional on-screen tips. It is made Parcelable by hand so it can travel between components.
 */
package com.ixterio.permissionx

import android.os.Parcel
import android.os.Parcelable

data class Permission(
    val permission: String,
    val isRequired: Boolean = false,
    val rationale: String? = null,
    var screenTips: PermissionScreenTips? = null,
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Permission> = PermissionCreator()
    }

    override fun describeContents(): Int = 0

    /**
     * Field order here must match createFromParcel; screenTips is preceded by a 1 or 0 flag so the
     * reader knows whether tip data follows.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeString(permission)
            writeInt(if (isRequired) 1 else 0)
            writeString(rationale)
            screenTips?.let {
                writeInt(1)
                it.writeToParcel(dest, flags)
            } ?: apply {
                writeInt(0)
            }
        }
    }

    class PermissionCreator : Parcelable.Creator<Permission> {
        /**
         * A null permission string in the parcel makes the cast throw.
         */
        override fun createFromParcel(parcel: Parcel): Permission = parcel.run {
            Permission(
                readString() as String,
                readInt() != 0,
                readString(),
                screenTips = readInt().let {
                    if (it == 0) null else PermissionScreenTips.CREATOR.createFromParcel(this)
                }
            )
        }

        override fun newArray(size: Int): Array<Permission?> {
            return arrayOfNulls(size)
        }
    }
}
