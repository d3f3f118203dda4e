/*
 * Supplies the permission code string for a transaction tag or a picker operation, and returns an
 * empty string for any combination it doesn't list. getPermissionCodeForTransTag chooses between
 * two codes per tag using the hasPermission property. getPermissionCodeForOption decides by its
 * arguments alone. TransTagType names the tags and converts picker types into them, so a caller
 * holding a TagTypeForPicker can get a tag code.
 */
package com.beltezo.cloud.ui.bookkeeping

import com.beltezo.cloud.data.TagTypeForPicker
import com.beltezo.cloud.manager.Option

class CloudTransPermissionHelper {

    /**
     * Selects the second code of each pair in getPermissionCodeForTransTag when true, and the
     * first when false.
     */
    var hasPermission: Boolean = false

    var hasExtraPermission: Boolean = false

    var tagType: TagTypeForPicker = TagTypeForPicker.None

    /**
     * A null or unlisted type returns an empty string. For example, Amount returns "01000601"
     * while hasPermission is false and "01000602" once it is true.
     */
    fun getPermissionCodeForTransTag(type: TransTagType?): String {
        return when (type) {
            TransTagType.Amount -> if (!hasPermission) "01000601" else "01000602"
            TransTagType.Time -> if (!hasPermission) "01000801" else "01000802"
            TransTagType.Photo -> if (!hasPermission) "01000901" else "01000902"
            TransTagType.Memo -> if (!hasPermission) "01000701" else "01000702"
            TransTagType.Project -> if (!hasPermission) "01001001" else "01001002"
            TransTagType.Member -> if (!hasPermission) "01001201" else "01001202"
            TransTagType.Merchant -> if (!hasPermission) "01001101" else "01001102"
            TransTagType.Category -> if (!hasPermission) "01001301" else "01001302"
            TransTagType.Account -> if (!hasPermission) "01001401" else "01001402"
            else -> ""
        }
    }

    /**
     * The tagType parameter shadows the property of the same name, so the property plays no part
     * here. The picker type is matched first, then the option. Any other option, any other picker
     * type, or a null type returns an empty string.
     */
    fun getPermissionCodeForOption(option: Option, tagType: TagTypeForPicker?): String {
        return when (tagType) {
            TagTypeForPicker.Category -> when (option) {
                Option.ADD_SUB -> "02000201"
                Option.UPDATE_SUB -> "02000202"
                Option.BATCH_UPDATE -> "02000207"
                else -> ""
            }

            TagTypeForPicker.Member -> when (option) {
                Option.ADD_SUB -> "02000501"
                Option.UPDATE_SUB -> "02000502"
                Option.BATCH_UPDATE -> "02000507"
                else -> ""
            }

            TagTypeForPicker.Project -> when (option) {
                Option.ADD_SUB -> "02000301"
                Option.UPDATE_SUB -> "02000302"
                Option.BATCH_UPDATE -> "02000307"
                else -> ""
            }

            // The plain account and both transfer sides share one set of codes.
            TagTypeForPicker.Account, TagTypeForPicker.AccountTransferFrom, TagTypeForPicker.AccountTransferTo -> when (option) {
                Option.ADD_SUB -> "02000101"
                Option.UPDATE_SUB -> "02000102"
                Option.BATCH_UPDATE -> "02000107"
                else -> ""
            }

            TagTypeForPicker.Merchant -> when (option) {
                Option.ADD_SUB -> "02000421"
                Option.UPDATE_SUB -> "02000402"
                Option.BATCH_UPDATE -> "02000407"
                else -> ""
            }

            TagTypeForPicker.Lender -> when (option) {
                Option.ADD_SUB -> "16000301"
                Option.UPDATE_SUB -> "16000302"
                Option.BATCH_UPDATE -> "16000306"
                else -> ""
            }

            else -> ""
        }
    }


    /**
     * value is a bare constructor parameter, not a property, so only title can be read from an
     * entry.
     */
    enum class TransTagType(value: String, val title: String) {
        Time("time", "时间"),
        Amount("amount", "金额"),
        Photo("photo", "拍照"),
        Memo("memo", "备注"),
        Project("project", "项目"),
        Member("member", "成员"),
        Merchant("merchant", "商家"),
        Category("category", "分类"),
        Account("account", "账户"),
        ;

        companion object {
            /**
             * Only five picker types have a tag. AccountTransferFrom, AccountTransferTo, Lender
             * and the rest map to null, which getPermissionCodeForTransTag turns into an empty
             * string.
             */
            fun fromTagTypeForPicker(type: TagTypeForPicker): TransTagType? {
                return when (type) {
                    TagTypeForPicker.Category -> Category
                    TagTypeForPicker.Member -> Member
                    TagTypeForPicker.Project -> Project
                    TagTypeForPicker.Account -> Account
                    TagTypeForPicker.Merchant -> Merchant
                    else -> null
                }
            }
        }
    }
}
