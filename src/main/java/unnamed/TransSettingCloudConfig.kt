/*
 * Builds, once at object initialization, a fixed default configuration with two keyed lists of
 * titled settings, each with status 1. The same data is held twice: as a CommonCloudConfig in
 * cloudConfig and as JSON text in configJson. Each is written out by hand rather than derived from
 * the other, so a change to one must be repeated in the other.
 */
package unnamed

import com.beltezo.cloud.data.CommonCloudConfig
import com.beltezo.cloud.data.config.CloudTransSettingBean

object TransSettingCloudConfig {

    val cloudConfig: CommonCloudConfig

    val configJson: String

    /**
     * Both vals are assigned here rather than where they are declared, so each must be set exactly
     * once in this block.
     */
    init {
        val dataList = mutableListOf<CommonCloudConfig.CommonCloudData>()
        val valueList1 = mutableListOf<CloudTransSettingBean>()
        valueList1.add(CloudTransSettingBean("Template", 1))
        valueList1.add(CloudTransSettingBean("Expense", 1))
        valueList1.add(CloudTransSettingBean("Income", 1))
        valueList1.add(CloudTransSettingBean("Transfer", 1))
        valueList1.add(CloudTransSettingBean("Balance", 1))
        valueList1.add(CloudTransSettingBean("Borrow", 1))
        valueList1.add(CloudTransSettingBean("Payment", 1))
        valueList1.add(CloudTransSettingBean("Reimbursement", 1))
        valueList1.add(CloudTransSettingBean("Refund", 1))
        // The first key groups nine transaction type titles, in this order.
        dataList.add(CommonCloudConfig.CommonCloudData("addtrans.setting.type", valueList1))
        val valueList2 = mutableListOf<CloudTransSettingBean>()
        valueList2.add(CloudTransSettingBean("date", 1))
        valueList2.add(CloudTransSettingBean("member", 1))
        valueList2.add(CloudTransSettingBean("project", 1))
        valueList2.add(CloudTransSettingBean("corporation", 1))
        // The second key groups four option titles.
        dataList.add(CommonCloudConfig.CommonCloudData("addtrans.setting.option", valueList2))
        cloudConfig = CommonCloudConfig(dataList)

        // Matches cloudConfig entry for entry: the same two keys, the titles in the same order,
        // and status 1 throughout.
        configJson = """{
    "data": [
        {
            "value": [
                { "title": "Template", "status": 1},
                { "title": "Expense", "status": 1},
                { "title": "Income", "status": 1},
                { "title": "Transfer", "status": 1},
                { "title": "Balance", "status": 1},
                { "title": "Borrow", "status": 1},
                { "title": "Payment", "status": 1},
                { "title": "Reimbursement", "status": 1},
                { "title": "Refund", "status": 1}
            ],
            "key": "addtrans.setting.type"
        }, 
        {
            "value": [
                {"title": "date", "status": 1},
                {"title": "member", "status": 1},
                {"title": "project", "status": 1},
                {"title": "corporation", "status": 1}
            ],
            "key": "addtrans.setting.option"
        }
    ]
}"""
    }

}
