/*
 * Shows the service rows of one combo order. start() puts the order id, display name and personal
 * flag into the Intent, and onCreate reads them back. loadData then fetches rows from one of two
 * endpoints into the items LiveData, which ComboDetailUI renders under the name as title.
 */
package com.beltezo.cloud.ui.bananabill

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.coroutineScope
import com.beltezo.base.ui.BaseActivity
import com.pritaro.ui.suiTheme
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import unnamed.CloudComboApi
import unnamed.ErrorMessage
import unnamed.ComboDetailRow as ListItem
import unnamed.LogHelper
import unnamed.ToastUtils

class CloudComboDetailActivity : BaseActivity() {
    private val comboApi by lazy { CloudComboApi.createApi() }
    /**
     * Starts empty so the UI has a list before the request ends; only loadData replaces it.
     */
    private val items = MutableLiveData<List<ListItem>>(emptyList())

    companion object {
        private const val KEY_ORDER_ID = "key_order_id"
        private const val KEY_IS_PERSONAL = "key_is_personal"
        private const val KEY_NAME = "key_name"
        fun start(context: Activity, orderId: String, name: String, isPersonal: Boolean) {
            val intent = Intent(context, CloudComboDetailActivity::class.java)
            intent.putExtra(KEY_ORDER_ID, orderId)
            intent.putExtra(KEY_NAME, name)
            intent.putExtra(KEY_IS_PERSONAL, isPersonal)
            context.startActivity(intent)
        }
    }

    /**
     * A missing or empty orderId shows the failure toast and makes no request, so items stays
     * empty.
     */
    private fun loadData(orderId: String, isPersonal: Boolean) {
        if (orderId.isEmpty()) {
            ToastUtils.show("加载失败，请稍后重试或联系客服")
            return
        }
        // Tied to the lifecycle, so the request is cancelled when the activity is destroyed.
        lifecycle.coroutineScope.launch {
            val result = mutableListOf<ListItem>()
            result.add(ListItem.Header("套餐服务"))
            try {
                // True uses the personal endpoint, false uses the cloud-book one; an empty
                // response makes last() throw, which the generic catch below reports.
                val detail = if (isPersonal) {
                    comboApi.getPersonalComboDetail(orderId)
                } else {
                    comboApi.getCloudBookComboDetail(orderId)
                }.map { ListItem.Item(it.name, it.desc, it.status) }
                // 取最后一个为组尾
                detail.last().isLastInGroup = true
                result.addAll(detail)
                items.value = result
            } catch (e: CancellationException) {
                // Rethrown so cancellation ends the coroutine instead of showing an error toast.
                throw e
            } catch (e: Exception) {
                ToastUtils.show(ErrorMessage.of(e) ?: "加载失败，请稍后重试或联系客服")
                LogHelper.error("", "suicloud", "CloudComboDetailActivity", e)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing extras fall back to an empty title, an empty orderId and false for isPersonal.
        val name = intent.getStringExtra(KEY_NAME) ?: ""
        val orderId = intent.getStringExtra(KEY_ORDER_ID)
        val isPersonal = intent.getBooleanExtra(KEY_IS_PERSONAL, false)
        loadData(orderId.orEmpty(), isPersonal)
        setContent {
            suiTheme {
                ComboDetailUI(
                    title = name,
                    itemData = items
                )
            }
        }
    }
}
