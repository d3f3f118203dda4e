package unnamed

/**
 * A save or delete refused by sealed-account rules (server error 1894): the action that was refused
 * ("删除", or "" for a save) and the ids of the sealing rules in the way (the "fail_rules" subject ids),
 * which the sealing-records page takes as its "sealingIds" string-array extra.
 */
class FailRules(val actionText: String, sealingIds: List<String>) {
    val sealingIds: ArrayList<String> = ArrayList(sealingIds)
}
