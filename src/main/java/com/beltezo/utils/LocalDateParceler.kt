package com.beltezo.utils

import android.os.Parcel
import kotlinx.datetime.LocalDate
import kotlinx.parcelize.Parceler

/**
 * Stand-in written from its caller (SelectTimeRangeType.Custom): parcels a LocalDate as its ISO
 * text, e.g. "2024-03-01".
 */
object LocalDateParceler : Parceler<LocalDate> {
    override fun create(parcel: Parcel): LocalDate = LocalDate.parse(parcel.readString()!!)

    override fun LocalDate.write(parcel: Parcel, flags: Int) {
        parcel.writeString(toString())
    }
}
