package com.beltezo.biz.mycredit.model

/**
 * Describes one credit task; TaskAdapter reads image, title, label, credit, cycleNum and status,
 * and uses action as the key for the stored cycleNum.
 */
data class CreditAction(var title: String,
                        var label: String,
                        var image: String,
                        var action: String,
                        var credit: Int,
                        var cycleNum: Int,
                        var rewardNum: Int,
                        var status: Int,
                        var url: String,
                        var type: Int)
