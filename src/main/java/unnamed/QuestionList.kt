/*
 * Pairs a count with QuestionInfo entries, and the count is stored separately.
 */
package unnamed

class QuestionList (
    val count:Long,
    val questionVos:List<QuestionInfo>
)
