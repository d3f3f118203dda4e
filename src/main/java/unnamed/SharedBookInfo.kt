package unnamed

import com.google.gson.annotations.SerializedName

data class SharedBookInfo(
    @SerializedName("book_id")
    val bookId: String = "",

    @SerializedName("book_name")
    val bookName: String = "",

    @SerializedName("thumbnail")
    val thumbnail: String = "",

    @SerializedName("book_template_id")
    val bookTemplateId: String = ""
) {
    /**
     * Prints the name BookInfo rather than SharedBookInfo. The other generated data-class members are
     * unchanged.
     */
    override fun toString(): String =
        "BookInfo(bookId=$bookId, bookName=$bookName, thumbnail=$thumbnail, bookTemplateId=$bookTemplateId)"
}
