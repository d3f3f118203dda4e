package unnamed

import com.beltezo.book.api.MemberBean
import io.reactivex.Observable
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * Saves the current member's nickname in a book (POST /v1/baby_book/relation). The body carries the
 * book id and the name under MemberBean's own field name ("group_name"); the server answers the
 * saved member.
 */
object MemberNicknameUpdater {

    fun update(api: BookMemberApi, bookId: Long, nickname: String): Observable<MemberBean> {
        val json = JSONObject()
        json.put("book_id", bookId)
        json.put("group_name", nickname)
        return api.updateName(json.toString().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull()))
    }
}
