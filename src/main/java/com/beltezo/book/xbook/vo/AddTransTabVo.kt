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
     * When either field is null, this falls back to the identity hash instead of combining the two
     * fields.
     */
    override fun hashCode(): Int {
        if (id != null && moduleName != null) {
            return moduleName!!.hashCode() * 31 + id!!.hashCode()
        }
        return super.hashCode()
    }

    constructor()

    constructor(moduleName: String, id: String) {
        this.moduleName = moduleName
        this.id = id
    }
}
