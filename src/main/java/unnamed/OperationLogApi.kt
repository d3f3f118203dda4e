/*
 * Declares a Retrofit interface that fetches operation logs through two paged GET endpoints, plus
 * the Gson-mapped response models. The v2 call pages by a row key and the v3 call by an offset.
 * `createApi` returns an instance cached in `BaseUrlLRU` under the interface's class name,
 * building one with `Networker` against the `SuiCloudHost` URL when the cache has none. A response
 * holds a `PageInfo` and a list of `LogGroup`. Each group hands its `LogEntry` items to the
 * `BaseNode` tree as children, so groups and entries form a two-level list. Entries optionally
 * carry a `LogOperator`, which may in turn carry a `LogIcon`.
 */
package unnamed

import retrofit2.http.GET
import retrofit2.http.Headers


import retrofit2.http.Query
import android.text.TextUtils
import com.chad.library.adapter.base.entity.node.BaseNode
import com.google.gson.annotations.SerializedName
import com.beltezo.cloud.constant.CloudURLConfig
import com.beltezo.vendor.http.BaseUrlLRU
import com.beltezo.vendor.http.Networker

interface OperationLogApi {

	/**
	 * 获取账本操作日志
	 *
	 * @param pageSize 每一页显示的记录数
	 * @param rowKey 分页的行键
	 * @param operatorId 指定操作者的id
	 * @param startTime 指定查询的起始时间戳
	 * @param endTime 指定查询的结束时间戳
	 */
	@RuntimeMethodMarker
	@Headers("U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1", "U1NKX0hFQURFUg_Trading-Entity:1")
	@GET("/cab-query-ws/account-book/v2/operation-logs")
	suspend fun getOperationLog(
		@Query("page_size") pageSize: Int,
		@Query("row_key") rowKey: String,
		@Query("operator_id") operatorId: String,
		@Query("start_time") startTime: String,
		@Query("end_time") endTime: String
	): OperationLogResponse

	/**
	 * 获取账本操作日志
	 *
	 * @param pageSize 每一页显示的记录数
	 * @param offset 分页偏移量
	 * @param operatorId 指定操作者的id
	 * @param startTime 指定查询的起始时间戳
	 * @param endTime 指定查询的结束时间戳
	 */
	@RuntimeMethodMarker
	@Headers("U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1", "U1NKX0hFQURFUg_Trading-Entity:1")
	@GET("/cab-query-ws/account-book/v3/operation-logs")
	suspend fun getOperationLogV3(
		@Query("page_size") pageSize: Int,
		@Query("offset") offset: Int?,
		@Query("operator_id") operatorId: String,
		@Query("start_time") startTime: String,
		@Query("end_time") endTime: String
	): OperationLogResponse

	companion object ApiProvider {
		fun createApi(): OperationLogApi {
			val url = CloudURLConfig.SuiCloudHost.url
			// 优先复用按类名缓存的接口实例
			var api: Any? = BaseUrlLRU.get(OperationLogApi::class.java.name)
			// A cached value of another type under the same key is also replaced. The new instance
			// is written back only when creation returned non-null.
			if (api == null || api !is OperationLogApi) {
				api = Networker.newBuilder().build().create(url, OperationLogApi::class.java)
				if (api != null) {
					BaseUrlLRU.put(OperationLogApi::class.java.name, api)
				}
			}
			// The cast is to the non-null interface type, so a null from creation ends in an
			// exception here instead of a null return.
			return api as OperationLogApi
		}
	}

	/**
	 * @param pageInfo 分页基础数据
	 * @param groups 每日操作集合
	 */
	class OperationLogResponse {
		/**
		 * Both properties are lateinit and are set only by Gson. If the JSON lacks a key, the
		 * field stays unset, and any read throws, including the reads in equals, hashCode and
		 * toString.
		 */
		@SerializedName("paging_vo") lateinit var pageInfo: PageInfo
		@SerializedName("data") lateinit var groups: List<LogGroup>
		override fun equals(other: Any?): Boolean {
			if (this === other) return true
			if (other !is OperationLogResponse) return false
			if (pageInfo != other.pageInfo) return false
			if (groups != other.groups) return false
			return true
		}
		override fun hashCode(): Int {
			var result = pageInfo.hashCode()
			result = 31 * result + groups.hashCode()
			return result
		}
		override fun toString(): String {
			return "OperationLog(pageInfo=$pageInfo, groups=$groups)"
		}
	}

	class PageInfo {
		@SerializedName("row_key") lateinit var rowKey: String
		@SerializedName("has_more") var hasMore: Boolean = false
		override fun equals(other: Any?): Boolean {
			if (this === other) return true
			if (other !is PageInfo) return false
			if (rowKey != other.rowKey) return false
			if (hasMore != other.hasMore) return false
			return true
		}
		override fun hashCode(): Int {
			var result = rowKey.hashCode()
			// The flag folds in as 1 or 0 after the usual 31 multiplier. For example, rowKey hash
			// h and hasMore true give 31h + 1.
			result = 31 * result + if (hasMore) 1 else 0
			return result
		}
		override fun toString(): String {
			return "PageInfo(rowKey=$rowKey, hasMore=$hasMore)"
		}
	}

	class LogGroup(
		@SerializedName("group_by_time") val date: String = "",
		@SerializedName("log_list") val logs: MutableList<LogEntry> = mutableListOf()
	): BaseNode() {
		/**
		 * This single list is reused as the child list of every `childNode` read.
		 */
		private val childNodes = mutableListOf<BaseNode>()
		/**
		 * The date is read as a numeric timestamp string. It is passed to `DateUtil` only when it
		 * is non-empty and all digits, so "" or "2023-01" yields "--".
		 */
		val displayDate get() = if (date.isNotEmpty() && TextUtils.isDigitsOnly(date)) DateUtil.getDayOfMonth(date.toLong()).toString() else "--"
		/**
		 * The same digit check guards the "yyyy.M" formatting, and `!!` requires `DateUtil` to
		 * return non-null for any value that passes the check.
		 */
		val formattedDate get() = if (date.isNotEmpty() && TextUtils.isDigitsOnly(date)) DateUtil.formatDate(date.toLong(), "yyyy.M")!! else "--"
		/**
		 * Each read clears the shared list and refills it from `logs`, so edits to `logs` show up
		 * on the next read. A list a caller got earlier is the same object and is refilled too.
		 */
		override val childNode: MutableList<BaseNode>?
			get() {
				childNodes.clear()
				childNodes.addAll(logs)
				return childNodes
			}
		override fun equals(other: Any?): Boolean {
			if (this === other) return true
			if (other !is LogGroup) return false
			if (date != other.date) return false
			if (logs != other.logs) return false
			return true
		}
		override fun hashCode(): Int {
			var result = date.hashCode()
			result = 31 * result + logs.hashCode()
			return result
		}
		override fun toString(): String {
			return "Group(date=$date, logs=$logs)"
		}
	}

	class LogEntry(
		@SerializedName("book_template_id") private val bookTemplateId: String = "",
		@SerializedName("book_id") private val bookId: String = "",
		@SerializedName("operator") val operator: LogOperator? = null,
		@SerializedName("action_target") val actionTarget: String = "",
		@SerializedName("content") val content: String = "",
		@SerializedName("operation_time") private val operationTime: String = ""
	): BaseNode() {
		/**
		 * Selection is UI state only: it is left out of equals and hashCode, so selecting an entry
		 * never changes its equality or hash.
		 */
		var isSelected: Boolean = false

		/**
		 * This uses the same digits-only guard as `LogGroup`, with "--" for an empty or
		 * non-numeric `operationTime`.
		 */
		val formattedOperationTime: String get() = if (operationTime.isNotEmpty() && TextUtils.isDigitsOnly(operationTime)) DateUtil.formatTime(operationTime.toLong())!! else "--"

		/**
		 * Returning null makes each entry a leaf under its group.
		 */
		override val childNode: MutableList<BaseNode>?
			get() = null
		override fun equals(other: Any?): Boolean {
			if (this === other) return true
			if (other !is LogEntry) return false
			if (bookTemplateId != other.bookTemplateId) return false
			if (bookId != other.bookId) return false
			if (operator != other.operator) return false
			if (actionTarget != other.actionTarget) return false
			if (content != other.content) return false
			if (operationTime != other.operationTime) return false
			return true
		}

		override fun hashCode(): Int {
			var result = bookTemplateId.hashCode()
			result = 31 * result + bookId.hashCode()
			// A missing operator adds 0 to the hash, so two entries that both lack one can still
			// be equal.
			result = 31 * result + (operator?.hashCode() ?: 0)
			result = 31 * result + actionTarget.hashCode()
			result = 31 * result + content.hashCode()
			result = 31 * result + operationTime.hashCode()
			return result
		}
		override fun toString(): String {
			return "LogInfo(bookTemplateId=$bookTemplateId, bookId=$bookId, operator=$operator, actionTarget=$actionTarget, content=$content, operationTime=$operationTime)"
		}
	}

	class LogOperator(
		@SerializedName("id") private val id: String = "",
		@SerializedName("user_name") private val userName: String = "",
		@SerializedName("nickname") val nickname: String = "",
		@SerializedName("icon") val icon: LogIcon? = null
	) {
		/**
		 * Equality compares all four fields, including the private id and userName, so two
		 * operators with the same nickname and icon but different ids differ.
		 */
		override fun equals(other: Any?): Boolean {
			if (this === other) return true
			if (other !is LogOperator) return false
			if (id != other.id) return false
			if (userName != other.userName) return false
			if (nickname != other.nickname) return false
			if (icon != other.icon) return false
			return true
		}
		override fun hashCode(): Int {
			var result = id.hashCode()
			result = 31 * result + userName.hashCode()
			result = 31 * result + nickname.hashCode()
			result = 31 * result + (icon?.hashCode() ?: 0)
			return result
		}
		override fun toString(): String {
			return "Operation(id=$id, userName=$userName, nickname=$nickname, icon=$icon)"
		}
	}

	class LogIcon(
		@SerializedName("id") private val id: String = "",
		@SerializedName("url") val url: String = "",
		@SerializedName("file_no") private val fileNumber: String = "",
		@SerializedName("image_type") private val imageType: String = ""
	) {
		/**
		 * All four fields take part in equality, so icons with the same url but a different file
		 * number or image type are not equal.
		 */
		override fun equals(other: Any?): Boolean {
			if (this === other) return true
			if (other !is LogIcon) return false
			if (id != other.id) return false
			if (url != other.url) return false
			if (fileNumber != other.fileNumber) return false
			if (imageType != other.imageType) return false
			return true
		}
		override fun hashCode(): Int {
			var result = id.hashCode()
			result = 31 * result + url.hashCode()
			result = 31 * result + fileNumber.hashCode()
			result = 31 * result + imageType.hashCode()
			return result
		}
		override fun toString(): String {
			return "Icon(id=$id, url=$url, fileNumber=$fileNumber, imageType=$imageType)"
		}
	}
}
