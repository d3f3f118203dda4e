/*
 * Builds relative storage paths that begin with an account or book segment. folderName is appended
 * after a slash only when it is non-empty.
 */
package unnamed

/**
 * 存储路径构造器
 */
object StoragePathBuilder {
    /**
     * 根据账户创建存储路径
     *
     * @param folderName 相对于账户存储路径
     * @return 实际存储路径
     */
    fun buildAccountPath(folderName: String): String {
        // The current account is used when it is non-empty, otherwise the cached guest id; e.g.
        // account "123" with folder "img" gives "Acc-123/img".
        val builder = StringBuilder()
        // 用户区分分区
        builder.append(if (AccountManager.getCurrentAccount().isNotEmpty()) "Acc-${AccountManager.getCurrentAccount()}" else "Acc-${GuestIdManager.getCachedGuestId()}")
        // 添加拼接的path
        if (folderName.isNotEmpty()) {
            builder.append("/$folderName")
        }
        return builder.toString()
    }

    /**
     * 根据账本创建存储路径
     * @param folderName 相对于账本存储路径
     * @param bookId 账本id，默认当前账本id
     */
    fun buildBookPath(bookId: String = AccountBookUtils.getCurrentBookName(), folderName: String = ""): String {
        val builder = StringBuilder()
        // E.g. buildBookPath("b1", "cache") returns "Book-b1/cache"; with the default folderName
        // it returns just "Book-b1".
        builder.append("Book-$bookId")
        // 添加拼接的path
        if (folderName.isNotEmpty()) {
            builder.append("/$folderName")
        }
        return builder.toString()
    }
}
