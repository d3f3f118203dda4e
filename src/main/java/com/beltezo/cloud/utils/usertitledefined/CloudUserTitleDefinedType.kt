/*
 * Lists the six title dimensions, each with a key string used for lookup and a localized display
 * title. The titles are read from BaseApplication.application when this enum is first initialized,
 * so the application must exist by then, and the strings stay fixed from that point on.
 */
package com.beltezo.cloud.utils.usertitledefined

import com.beltezo.trans.R
import unnamed.BaseApplication

enum class CloudUserTitleDefinedType(private var mName: String, private var mTitle: String) {

    CATEGORY("category", BaseApplication.application.getString(R.string.trans_common_res_id_308)),
    ACCOUNT("account", BaseApplication.application.getString(com.beltezo.cloud.R.string.trans_common_res_id_5)),
    MEMBER("member", BaseApplication.application.getString(com.beltezo.cloud.R.string.trans_common_res_id_15)),
    PROJECT("project", BaseApplication.application.getString(com.beltezo.cloud.R.string.trans_common_res_id_13)),
    SELLER("seller", BaseApplication.application.getString(com.beltezo.cloud.R.string.trans_common_res_id_16)),
    MEMO("memo", BaseApplication.application.getString(com.beltezo.cloud.R.string.trans_common_res_id_17));




    fun getName(): String {
        return mName
    }

    /**
     * Setters change the shared enum constant, so a new name changes lookups in findByName and
     * getUserTitleDefinedTypeByName for the whole process.
     */
    fun setName(name: String) {
        mName = name
    }

    fun getTitle(): String {
        return mTitle
    }

    fun setTitle(title: String) {
        mTitle = title
    }

    /**
     * Declared on instances, so it must be called through some constant. It does an exact,
     * case-sensitive key match and returns null when nothing matches.
     */
    fun getUserTitleDefinedTypeByName(name: String): CloudUserTitleDefinedType? {
        for (definedType in enumValues<CloudUserTitleDefinedType>()) {
            if (definedType.mName==name){
                return definedType
            }
        }
        return null
    }
}
