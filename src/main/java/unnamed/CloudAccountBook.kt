/*
 * Cloud account book record that Gson fills from the server's JSON field names. Derived flags are
 * read from its role list, billing and auth status strings, and template property. toAccountBookVo
 * copies these fields and flags into the local AccountBookVo model under the current account name.
 * Equality and hashing use the identifying and display fields, while toString prints every field.
 * The lateinit fields have no initial value, so reading one whose JSON key was absent throws.
 */
package unnamed

import com.google.gson.annotations.SerializedName
import com.beltezo.cloud.data.CurrencyInfo
import com.beltezo.cloud.data.Image
import com.beltezo.cloud.data.TransUser
import com.beltezo.model.AccountBookVo

/**
 * 云账本 AccountBook
 *
 */
class CloudAccountBook {

    /**
     * 账本id
     */
    @SerializedName("id")
    lateinit var bookId: String
        private set

    /**
     * 账本名称
     */
    @SerializedName("name")
    lateinit var bookName: String

    /**
     * 账本图标
     */
    @SerializedName("raw_icon")
    var rawIcon: Image? = null

    @SerializedName("icon")
    var icon: Image? = null
        private set

    /**
     * Prefers rawIcon and falls back to icon; it is null only when both are null.
     */
    val displayIcon: Image?
        get() {
            return rawIcon ?: icon
        }

    /**
     * 账本封面
     */
    @SerializedName("cover")
    lateinit var cover: Image
        private set

    /**
     * 账本描述
     */
    @SerializedName("remark")
    private lateinit var remark: String

    /**
     * 创建时间
     */
    @SerializedName("created_time")
    var createdTime: Long = 0
        private set

    /**
     * 修改时间
     */
    @SerializedName("updated_time")
    private var updatedTime: Long = 0

    /**
     * 创建人信息
     */
    @SerializedName("creator")
    private var creator :TransUser? = null

    /**
     * 修改人信息
     */
    @SerializedName("modifier")
    private var modifier: TransUser? = null

    /**
     * 当前账本币种信息
     */
    @SerializedName("currency")
    var currencyInfo: CurrencyInfo? = null

    /**
     * 账本模板id
     */
    @SerializedName("book_template_id")
    var bookTemplateId: String? = null
        private set

    /**
     * 账本模板属性信息
     */
    @SerializedName("book_template_property")
    var bookTemplateProperty: BookTemplateProperty? = null

    /**
     * 账本成员数
     */
    @SerializedName("account_book_member_count")
    var memberCount: Int = 0

    /**
     * 用户在账本中的角色列表
     */
    @SerializedName("role_list")
    private var roleList: List<String>? = null

    /**
     * 账本费用状态
     * arrears: 欠费
     */
    @SerializedName("bill_status")
    lateinit var billStatus: String

    /**
     * 账本授权状态
     * normal: 正常
     */
    @SerializedName("auth_status")
    var authStatus: String? = null
        private set

    @SerializedName("book_template_vo")
    var bookTemplateVo: BookTemplateVo? = null
        private set

    /**
     * 用户私有域信息
     */
    @SerializedName("user_private_zone")
    var userPrivateZone: UserPrivateZone? = null
        private set

    /**
     * Defaults to "1.0" when there is no template property or its version is null.
     */
    val templateVersion: String
        get() = bookTemplateProperty?.version ?: "1.0"

    /**
     * A null role list counts as no roles, so owner, maintainer and member checks all return false
     * then.
     */
    val isOwner: Boolean
        get() = roleList?.contains("owner") ?: false

    val isMaintainer: Boolean
        get() = roleList?.contains("maintainer") ?: false

    /**
     * Reads the lateinit billStatus, so it throws if the bill_status key was missing from the
     * JSON.
     */
    val isArrears: Boolean
        get() = billStatus == "arrears"

    /**
     * Elvis binds tighter than &&, so this is true only for a member who is neither owner nor
     * maintainer; roles ["member", "owner"] give false.
     */
    val isMember: Boolean
        get() = roleList?.contains("member") ?: false && !isOwner && !isMaintainer

    /**
     * Only the exact string normal counts; a null authStatus gives false.
     */
    val isNormal: Boolean
        get() = authStatus == "normal"

    /**
     * Templates count as enabled unless a property exists and its supportComponent is false; a
     * null value in either place gives true.
     */
    val isTemplateEnabled: Boolean
        get() = bookTemplateProperty?.supportComponent ?: true

    /**
     * Builds the local model from book name, id and the current account name, then overwrites its
     * fields from this book. The id is also stored as cloudBookId, and the cover URL comes from
     * displayIcon, not from cover.
     */
    fun toAccountBookVo(): AccountBookVo = AccountBookVo(bookName, bookId, AccountManager.getAccountName()).apply {
        cloudBookId = this@CloudAccountBook.bookId
        accountBookCover = this@CloudAccountBook.displayIcon?.url
        //云账本模板id,使用storeID存储
        storeID = this@CloudAccountBook.bookTemplateId
        memberCount = this@CloudAccountBook.memberCount
        occasion = 9
        // Owners are marked master; maintainers and plain members are both marked share.
        type = if (this@CloudAccountBook.isOwner) "master" else "share"
        billStatus = this@CloudAccountBook.billStatus
        authStatus = this@CloudAccountBook.authStatus
        isSupportComponent = this@CloudAccountBook.isTemplateEnabled
        culVersion = this@CloudAccountBook.templateVersion
        isOwner = this@CloudAccountBook.isOwner
        isAdmin = this@CloudAccountBook.isMaintainer
    }

    /**
     * Compares id, name, resolved icon, cover, remark, currency, template id and template
     * property, and member count. Times, creator, modifier, roles and statuses do not affect
     * equality.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as CloudAccountBook

        if (bookId != other.bookId) return false
        if (bookName != other.bookName) return false
        if (displayIcon != other.displayIcon) return false
        if (cover != other.cover) return false
        if (remark != other.remark) return false
        if (currencyInfo != other.currencyInfo) return false
        if (bookTemplateId != other.bookTemplateId) return false
        if (memberCount != other.memberCount) return false
        if (bookTemplateProperty != other.bookTemplateProperty) return false
        return  true
    }

    /**
     * Hashes the same fields as equals except the template property, so books that are equal still
     * hash equal.
     */
    override fun hashCode(): Int {
        var result = bookId.hashCode()
        result = 31 * result + bookName.hashCode()
        result = 31 * result + (displayIcon?.hashCode() ?:0)
        result = 31 * result + cover.hashCode()
        result = 31 * result + remark.hashCode()
        result = 31 * result + (currencyInfo?.hashCode() ?: 0)
        result = 31 * result + (bookTemplateId?.hashCode() ?: 0)
        result = 31 * result + memberCount
        return  result
    }
    /**
     * Reads every lateinit field, so logging a book that is only partly filled throws instead of
     * printing.
     */
    override fun toString(): String {
        return "AccBook(id=$bookId, name=$bookName, rawIcon=$rawIcon, _icon=$icon, cover=$cover," +
                " desc=$remark, createdTime=$createdTime, updatedTime=$updatedTime, creator=$creator," +
                " modifier=$modifier, currencyInfo=$currencyInfo, templateId=$bookTemplateId," +
                " templateProperty=$bookTemplateProperty, mMemberCount=$memberCount, roleList=$roleList," +
                " cloudBillStatus=$billStatus, cloudAuthStatus=$authStatus, bookTemplateVo=$bookTemplateVo" +
                ", userPrivateZone=$userPrivateZone)"
    }

    companion object
}
