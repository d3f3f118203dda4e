/*
 * Builds the row list for the chooser and publishes it through LiveData. loadItems fills the list
 * for a given id, putting one header first and then the type rows that createTypeItems returns.
 * Only id 1 is handled; any other id leaves the LiveData unchanged.
 */
package com.beltezo.cloud.ui.invite.memberpermission

import androidx.lifecycle.MutableLiveData
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.cloud.R

class ChooseBasicDataPermissionVM : BaseViewModel() {

    private val items = MutableLiveData<List<MultiItemEntity>>()

    /**
     * Returns the mutable holder itself, so callers could also set values into it;
     * ChooseBasicDataPermissionActivity just observes it.
     */
    fun getItems(): MutableLiveData<List<MultiItemEntity>> {
        return items
    }

    fun loadItems(id: Int) {
        when (id) {
            1 -> {
                val data = mutableListOf<MultiItemEntity>()
                data.add(ChooseBasicDataPermissionAdapter.HeaderItem())
                data.addAll(createTypeItems())
                // Setting value must happen on the main thread. Each call sets a freshly built
                // list, so calling loadItems(1) twice rebuilds the rows and resets every selection
                // to false.
                items.value = data
            }
        }
    }

    /**
     * Creates eight rows in a fixed display order, each with a bundled drawable and a null icon,
     * so the adapter takes its resId branch for all of them. Every row starts unselected.
     */
    private fun createTypeItems(): MutableList<MultiItemEntity> {
        val data = mutableListOf<MultiItemEntity>()

        data.add(
            ChooseBasicDataPermissionAdapter.TypeItem(
                R.drawable.icon_type_payout,
                null,
                "支出",
                false
            )
        )
        data.add(
            ChooseBasicDataPermissionAdapter.TypeItem(
                R.drawable.icon_type_income,
                null,
                "收入",
                false
            )
        )
        data.add(
            ChooseBasicDataPermissionAdapter.TypeItem(
                R.drawable.icon_type_transfer,
                null,
                "转账",
                false
            )
        )
        data.add(
            ChooseBasicDataPermissionAdapter.TypeItem(
                R.drawable.icon_type_balance,
                null,
                "余额",
                false
            )
        )
        data.add(
            ChooseBasicDataPermissionAdapter.TypeItem(
                R.drawable.icon_type_refund,
                null,
                "退款",
                false
            )
        )
        data.add(
            ChooseBasicDataPermissionAdapter.TypeItem(
                R.drawable.icon_type_loan,
                null,
                "借贷",
                false
            )
        )
        data.add(
            ChooseBasicDataPermissionAdapter.TypeItem(
                R.drawable.icon_type_payment,
                null,
                "代付",
                false
            )
        )
        data.add(
            ChooseBasicDataPermissionAdapter.TypeItem(
                R.drawable.icon_type_reimbursement,
                null,
                "报销",
                false
            )
        )
        return data
    }

    companion object {

    }
}
