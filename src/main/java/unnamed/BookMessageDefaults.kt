/*
 * Extension on BookMessageService that fills bookName from AccountBookUtils.getCurrentBookName()
 * when omitted, then forwards both arguments.
 */
package unnamed

object BookMessageDefaults {

    suspend fun BookMessageService.getBookMessage(
        bookName: String = AccountBookUtils.getCurrentBookName(),
        message: String
    ): String? {
        return getBookMessage(bookName, message)
    }
}
