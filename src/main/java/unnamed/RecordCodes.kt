package unnamed

/**
 * Permission codes of record operations ("记一笔"). The values are not in the tree; they follow
 * the pattern of the sibling families: main code plus a two-digit suffix (add 01, update 02,
 * delete 03, view 04, examine 05). The values await the owner's codes.
 */
object RecordCodes {
    val MAIN_CODE = "010001"
    val addCode = "${MAIN_CODE}01"
    val updateCode = "${MAIN_CODE}02"
    val deleteCode = "${MAIN_CODE}03"
    val viewCode = "${MAIN_CODE}04"
    val examineCode = "${MAIN_CODE}05"
}
