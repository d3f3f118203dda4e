/*
 * Bundles the credit, lottery, welfare, banner and task sections with a nullable list of modules.
 */
package com.beltezo.biz.mycredit.model

data class CreditData(
    var credit: Credit,
    var lottery: Lottery,
    var welfare: Welfare,
    var banner: Banner,
    var task: Task,
    var modules: List<ModuleData>?
)
