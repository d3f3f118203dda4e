package unnamed

object ReportCodes {
    /**
     * Each code is this base plus a two-digit suffix, e.g. CODE_03 = "03000203".
     */
    private const val CODE_BASE = "030002"
    val CODE_03 = "${CODE_BASE}03"
    val CODE_01 = "${CODE_BASE}01"
    val CODE_02 = "${CODE_BASE}02"
    val CODE_04 = "${CODE_BASE}04"
    val CODE_05 = "${CODE_BASE}05"

    // The callers read the codes by operation: add 01, update 02, delete 03, view 04, setting 05.
    val addCode get() = CODE_01
    val updateCode get() = CODE_02
    val deleteCode get() = CODE_03
    val viewCode get() = CODE_04
    val settingCode get() = CODE_05

}
