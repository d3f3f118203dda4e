/*
 * Describes a transaction filter that Gson maps to and from JSON through the snake_case names in
 * @SerializedName. Every constructor parameter has a default, so a no-argument call gives empty
 * lists, null bounds and a dateInterval of "All_Time". equals, hashCode and toString are written
 * by hand over the same 26 fields. A field added to the constructor must therefore be added to all
 * three, or equal filters may hash differently.
 */
package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Every list is a mutable ArrayList, and eight of them are var. Changing a filter's contents after
 * it has been used as a HashMap key or put in a HashSet changes its hashCode, and lookups will
 * then miss it.
 */
class TransactionFilter(

    @SerializedName("key")
    val id: String ="",
    @SerializedName("book_id")
    val bookId:String?=null,
    @SerializedName("name")
    val name: String ="",
    @SerializedName("business_types")
    var businessTypes: ArrayList<String> = ArrayList(),
    @SerializedName("business_types_display_name")
    val businessTypesDisplayName: ArrayList<String> = ArrayList(),
    @SerializedName("date_interval")
    val dateInterval: String = "All_Time",// 相对日期
    @SerializedName("category_ids")
    var categoryIds: ArrayList<String> = ArrayList(),
    @SerializedName("first_category_ids")
    val firstCategoryIds: ArrayList<String> = ArrayList(),
    @SerializedName("category_display_name")
    val categoryDisplayName: ArrayList<String> = ArrayList(),
    @SerializedName("account_ids")
    var accountIds: ArrayList<String> = ArrayList(),
    @SerializedName("account_display_name")
    val accountDisplayName: ArrayList<String> = ArrayList(),
    @SerializedName("merchant_ids")
    var merchantIds: ArrayList<String> = ArrayList(),
    @SerializedName("merchant_display_name")
    val merchantDisplayName: ArrayList<String> = ArrayList(),
    @SerializedName("project_ids")
    var projectIds: ArrayList<String> = ArrayList(),
    @SerializedName("project_display_name")
    val projectDisplayName: ArrayList<String> = ArrayList(),
    @SerializedName("creator_ids")
    var creatorIds: ArrayList<String> = ArrayList(),
    @SerializedName("creator_display_name")
    val creatorDisplayName: ArrayList<String> = ArrayList(),
    @SerializedName("member_ids")
    var memberIds: ArrayList<String> = ArrayList(),
    @SerializedName("member_display_name")
    val memberDisplayName: ArrayList<String> = ArrayList(),
    @SerializedName("start_time")
    val startTime: String? = null,
    @SerializedName("end_time")
    val endTime: String? = null,
    @SerializedName("min_amount")
    val minAmount: String? = null,
    @SerializedName("max_amount")
    val maxAmount: String? = null,
    @SerializedName("remark")
    val remark: String? = null,
    @SerializedName("fuzz_word")
    val fuzzWord: String? = null,

    @SerializedName("category_types")
    var categoryTypes: ArrayList<String> = ArrayList()
) {


    override fun equals(other: Any?): Boolean {
        // The same instance short-circuits before the field-by-field walk.
        if (this === other) return true
        // Null and any other type are unequal. Because the class is final, no subclass can make
        // this check asymmetric.
        if (other !is TransactionFilter) return false

        // Fields are compared in declaration order and the first difference returns false.
        // Nullable strings use ==, so two nulls match.
        if (id != other.id) return false
        if (bookId != other.bookId) return false
        if (name != other.name) return false
        // Lists compare by content and order, so businessTypes ["a","b"] and ["b","a"] make two
        // filters unequal.
        if (businessTypes != other.businessTypes) return false
        if (businessTypesDisplayName != other.businessTypesDisplayName) return false
        if (dateInterval != other.dateInterval) return false
        if (categoryIds != other.categoryIds) return false
        if (firstCategoryIds != other.firstCategoryIds) return false
        if (categoryDisplayName != other.categoryDisplayName) return false
        if (accountIds != other.accountIds) return false
        if (accountDisplayName != other.accountDisplayName) return false
        if (merchantIds != other.merchantIds) return false
        if (merchantDisplayName != other.merchantDisplayName) return false
        if (projectIds != other.projectIds) return false
        if (projectDisplayName != other.projectDisplayName) return false
        if (creatorIds != other.creatorIds) return false
        if (creatorDisplayName != other.creatorDisplayName) return false
        if (memberIds != other.memberIds) return false
        if (memberDisplayName != other.memberDisplayName) return false
        // Bounds compare as raw strings, so a minAmount of "10" and one of "10.0" count as
        // different filters.
        if (startTime != other.startTime) return false
        if (endTime != other.endTime) return false
        if (minAmount != other.minAmount) return false
        if (maxAmount != other.maxAmount) return false
        if (remark != other.remark) return false
        if (fuzzWord != other.fuzzWord) return false
        if (categoryTypes != other.categoryTypes) return false

        // Reached only when all 26 fields match.
        return true
    }

    // Folds the same 26 fields that equals checks, so equal filters always produce equal hashes.
    override fun hashCode(): Int {
        // Uses the usual multiply-by-31 fold starting from id. Int overflow simply wraps, which is
        // harmless for a hash.
        var result = id.hashCode()
        // A null field adds 0, in line with equals treating two nulls as equal. For a default
        // filter, id "" hashes to 0 and bookId adds 0, so result is still 0 here.
        result = 31 * result + (bookId?.hashCode() ?: 0)
        result = 31 * result + name.hashCode()
        // List hashes depend on element order, matching the order-sensitive list equality.
        result = 31 * result + businessTypes.hashCode()
        result = 31 * result + businessTypesDisplayName.hashCode()
        result = 31 * result + dateInterval.hashCode()
        result = 31 * result + categoryIds.hashCode()
        result = 31 * result + firstCategoryIds.hashCode()
        result = 31 * result + categoryDisplayName.hashCode()
        result = 31 * result + accountIds.hashCode()
        result = 31 * result + accountDisplayName.hashCode()
        result = 31 * result + merchantIds.hashCode()
        result = 31 * result + merchantDisplayName.hashCode()
        result = 31 * result + projectIds.hashCode()
        result = 31 * result + projectDisplayName.hashCode()
        result = 31 * result + creatorIds.hashCode()
        result = 31 * result + creatorDisplayName.hashCode()
        result = 31 * result + memberIds.hashCode()
        result = 31 * result + memberDisplayName.hashCode()
        // The optional time, amount and text fields each use the same null-to-0 rule as bookId.
        result = 31 * result + (startTime?.hashCode() ?: 0)
        result = 31 * result + (endTime?.hashCode() ?: 0)
        result = 31 * result + (minAmount?.hashCode() ?: 0)
        result = 31 * result + (maxAmount?.hashCode() ?: 0)
        result = 31 * result + (remark?.hashCode() ?: 0)
        result = 31 * result + (fuzzWord?.hashCode() ?: 0)
        // categoryTypes comes last in both equals and here, so both methods cover the same fields.
        result = 31 * result + categoryTypes.hashCode()
        return result
    }

    // Lists print as [a, b] and null fields as null. The text starts with CTransFilter, so log
    // searches need that prefix rather than the class name.
    override fun toString(): String {
        return "CTransFilter(id=$id, bookId=$bookId, name=$name, businessTypes=$businessTypes, businessTypesDisplayName=$businessTypesDisplayName, dateInterval=$dateInterval, categoryIds=$categoryIds, firstCategoryIds=$firstCategoryIds, categoryDisplayName=$categoryDisplayName, accountIds=$accountIds, accountDisplayName=$accountDisplayName, merchantIds=$merchantIds, merchantDisplayName=$merchantDisplayName, projectIds=$projectIds, projectDisplayName=$projectDisplayName, creatorIds=$creatorIds, creatorDisplayName=$creatorDisplayName, memberIds=$memberIds, memberDisplayName=$memberDisplayName, startTime=$startTime, endTime=$endTime, minAmount=$minAmount, maxAmount=$maxAmount, remark=$remark, fuzzWord=$fuzzWord, categoryTypes=$categoryTypes)"
    }


}
