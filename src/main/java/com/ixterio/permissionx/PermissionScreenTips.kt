/*
 * Holds the icon, title and description shown to explain a permission. Factories build them for
 * camera and storage from app resources, and they are parcelled so they can be carried inside a
 * Permission.
 */
package com.ixterio.permissionx

import android.content.Context
import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable

import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap

import com.ixterio.permission.R

data class PermissionScreenTips(
    val icon: Bitmap?,
    val title: String?,
    val desc: String?
) : Parcelable {
    companion object {
        /**
         * The icon is null when the drawable cannot be loaded; otherwise the drawable is rendered
         * to a Bitmap so it can be parcelled.
         */
        fun createCameraTips(context: Context) = PermissionScreenTips(
            icon = ContextCompat.getDrawable(context, R.drawable.ic_permission_camera)?.toBitmap(),
            title = context.getString(R.string.permission_camera_title),
            desc = context.getString(R.string.permission_camera_desc)
        )

        fun createStorageTips(context: Context) = PermissionScreenTips(
            icon = ContextCompat.getDrawable(context, R.drawable.ic_permission_storage)?.toBitmap(),
            title = context.getString(R.string.permission_storage_title),
            desc = context.getString(R.string.permission_storage_desc)
        )

        @JvmField
        val CREATOR: Parcelable.Creator<PermissionScreenTips> = TipsCreator()
    }

    class TipsCreator : Parcelable.Creator<PermissionScreenTips> {
        /**
         * Reads icon, title and desc in the same order writeToParcel writes them, using this
         * class's class loader to rebuild the Bitmap.
         */
        override fun createFromParcel(parcel: Parcel) = parcel.run {
            PermissionScreenTips(
                readParcelable(PermissionScreenTips::class.java.classLoader),
                readString(),
                readString()
            )
        }

        override fun newArray(size: Int): Array<PermissionScreenTips?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        writeParcelable(icon, flags)
        writeString(title)
        writeString(desc)
    }
}
