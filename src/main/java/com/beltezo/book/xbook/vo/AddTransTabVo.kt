package com.beltezo.book.xbook.vo

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class AddTransTabVo : Serializable {
    @SerializedName("moduleName")
    var moduleName: String? = null

    @SerializedName("id")
    var id: String? = null

    /**
     * Two tabs are equal only when both id and moduleName match, with null matching null.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is AddTransTabVo) {
            return false
        }
        return other.id == id && other.moduleName == moduleName
    }

    /**
     * When either field is null, that field contributes zero when the two fields are combined.
     */
    override fun hashCode(): Int {
        return (moduleName?.hashCode() ?: 0) * 31 + (id?.hashCode() ?: 0)
    }

    constructor()

    constructor(moduleName: String, id: String) {
        this.moduleName = moduleName
        this.id = id
    }
}
