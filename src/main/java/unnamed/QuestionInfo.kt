/*
 * Holds a question's id, display name and post link.
 */
package unnamed

class QuestionInfo(
    val questionId: Long,
    val questionName: String,
    val postLink: String
)
