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

}
