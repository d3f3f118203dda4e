/*
 * Drives a sheet for creating one more book beyond the free limit by paying from a balance.
 * loadCreateLimitBookInfo fills the template flow and the price, discount and balance flow, and
 * the price load sets the private canCreate flag. createLimitBook later reads canCreate to choose
 * between the recharge page and the paid creation call. The outcome of that call is reported
 * through limitBookStatusState, through createResult or through EventBus messages, and
 * loadingState is switched off on each path after it is switched on.
 */
package com.beltezo.cloud.ui.createlimitbook

import android.os.Bundle
import androidx.compose.runtime.internal.StabilityInferred
import androidx.compose.ui.text.AnnotatedString
import androidx.lifecycle.MutableLiveData
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.cloud.api.CloudApi
import com.beltezo.cloud.api.YunPersonalPremiumFeatureApi
import com.beltezo.cloud.domain.QueryOperationSpaceInfoUserCase
import com.beltezo.cloud.helper.RecordCreateBookHelper
import com.beltezo.vendor.router.MRouter
import com.ixterio.cometengine.core.CulEngine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import unnamed.AppPreferences
import unnamed.CipherUtils
import unnamed.CreateLimitDialogState
import unnamed.CreateResultState
import unnamed.EventBus
import unnamed.BookMarketApi
import unnamed.LogHelper
import unnamed.PersonalPrice
import unnamed.TemplateInfo
import unnamed.CustomerServiceConfigHelper
import unnamed.getSuccessData
import unnamed.singletonListOf

@StabilityInferred(parameters = 0)
class CreateLimitBookVM : BaseViewModel() {

    private val logTag = "CreateLimitBookVM"

    val loadingState = MutableStateFlow(false)
    val limitBookInfoState = MutableStateFlow(CreateLimitDialogState())
    private val premiumState = MutableStateFlow(PersonalPrice())
    val limitBookStatusState = MutableStateFlow(CreateResultState())
    val templateInfoState = MutableStateFlow(TemplateInfo())
    /**
     * Starts false and is set only by the price load, so createLimitBook opens the recharge page
     * until that load has found a total balance; a later load that finds no balance keeps the
     * previous value.
     */
    private var canCreate = false

    val createResult = MutableLiveData<Boolean>()

    /** The free-book limit the page was opened with; the price load's tip shows it. */
    var limitBookNum: String = ""

    /** Loads what the sheet shows: the template's info, then the price, discount and balance. */
    fun loadCreateLimitBookInfo(templateId: String) {
        // Each call starts its own vmLaunchOnError block. limitBookNum must be assigned before
        // this, because an empty value leaves the limit tip with no number.
        getCreateLimitBookInfo(templateId)
        getPremiumFeaturesAndBalances(limitBookNum)
    }

    /**
     * One feature code is used for the price, discount and consume calls on this API.
     */
    private val premiumFeaturesApi by lazy { YunPersonalPremiumFeatureApi.instance }
    private val templateApi by lazy { BookMarketApi.createApi() }
    private val accountApi by lazy { CloudApi.create() }

    fun getCreateLimitBookInfo(templateId: String) {
        // A failed template request is only logged, and templateInfoState keeps its previous
        // value.
        vmLaunchOnError({
            val templateDetail = templateApi.getTemplateInfo(templateId)
            val tagList = templateDetail.bookMarketTags.map {
                it.tagName
            }
            templateInfoState.update {
                it.copy(
                    id = templateDetail.id,
                    bookName = templateDetail.name,
                    bookIcon = templateDetail.iconUrl,
                    bookContent = templateDetail.simpleDesc,
                    bookLabels = tagList
                )
            }
        }, {
            LogHelper.error("", "suicloud", logTag, it)
        })

    }

    private fun test(){
        vmLaunchOnError({
            templateInfoState.update {
                it.copy(
                    id = "231",
                    bookName = "213",
                    bookIcon = "templateInfo.iconUrl",
                    bookContent = "templateInfo.simpleDesc",
                    bookLabels = arrayListOf()
                )
            }
        }, {
            LogHelper.error("", "suicloud", logTag, it)
        })

    }

    /**
     * The book is created only through consumeYunService, which is charged to the user whose
     * stored id is decrypted here. The success path records the new id on the IO dispatcher and
     * then announces it.
     */
    fun createLimitBook(templateId: String, isCloudBook: Boolean) {
        vmLaunchOnError({
            // Reads the flag set by getPremiumFeaturesAndBalances, so calling this before that
            // load completes always lands on the recharge route.
            if (!canCreate) {
                MRouter.get().build("/cloudbook/cloud_recharge")
                    .withString("dfrom", "新建账本")
                    .withString("payMode","user_recharge")
                    .navigation()
                return@vmLaunchOnError
            }
            loadingState.value = true
            val response = premiumFeaturesApi.consumeYunService(
                PERSONAL_PREMIUM_FEATURE_CODE,
                YunPersonalPremiumFeatureApi.ConsumeYunServiceBody(
                    CipherUtils.decrypt(AppPreferences.getUserId()),
                    YunPersonalPremiumFeatureApi.PayLoad(
                        templateId,
                        CulEngine.configVersion,
                        "1.0"
                    )
                )
            )
            // An empty bookId means the call returned without a new book. The status dialog is
            // shown and createResult is not set, so the page stays open.
            val newBookId = response?.data?.id.orEmpty()
            if (newBookId.isEmpty()) {
                refreshLimitBookStatus()
                loadingState.value = false
                return@vmLaunchOnError

            }
            withContext(Dispatchers.IO) {
                RecordCreateBookHelper.recordCreateBook(newBookId)
            }
            val bundle = Bundle()
            bundle.putString("extra.bookId", newBookId)
            // Other screens receive the new id under the key "extra.bookId". For a book that is
            // not a cloud book, a second message also moves the user to the main screen.
            EventBus.dispatch("", "addSuite", bundle)
            if (!isCloudBook) {
                EventBus.postToGroup("", "switchToMain")
            }

            createResult.value = true
            loadingState.value = false
            createResult.value = true

        }, {
            // Without this reset a thrown consume or record call would leave the loading indicator
            // on.
            loadingState.value = false
            LogHelper.error("", "suicloud", logTag, it)
        }
        )
    }

    /**
     * Uses the second and third values of the customer-service config as the failure link and tip,
     * and marks the creation as failed so the status dialog can show.
     */
    private fun refreshLimitBookStatus() {
        val config = CustomerServiceConfigHelper.getCustomerServiceConfig()
        limitBookStatusState.update {
            it.copy(
                failedTip = config.third,
                failedUrl = config.second,
                isCreateFailed = true
            )
        }
    }

    fun getPremiumFeaturesAndBalances(
        limitBookNum: String
    ) {
        vmLaunchOnError({
            val freeBookCount = limitBookNum
            // 1. 并行执行算价接口和优惠信息接口
            val featuresPriceDeferred =
                async(SupervisorJob()) {
                    premiumFeaturesApi.getPremiumFeaturesPriceInfo(
                        PERSONAL_PREMIUM_FEATURE_CODE
                    )
                }
            val featuresDiscountDeferred =
                async(SupervisorJob()) {
                    premiumFeaturesApi.getPersonalDiscountInfo(
                        PERSONAL_PREMIUM_FEATURE_CODE
                    )
                }

            // 2. 等待算价结果
            val featuresPrice =
                featuresPriceDeferred.await() ?: return@vmLaunchOnError
            val discountInfo = featuresDiscountDeferred.await()

            // 3. 处理余额
            val balances = accountApi.getPersonalBalance()
            val totalBalance =
                balances.find { it.sourceType == TOTAL_BALANCE_TYPE }
            totalBalance?.balance?.let { balance ->
                canCreate = balance.toFloat() >= featuresPrice.getPriceAsLong().toFloat()
            }

            // 4. 处理页面配置
            val operationResponse = QueryOperationSpaceInfoUserCase(
                singletonListOf(ACCOUNT_BOOK_CREATE_RECOVER_TOP)
            ).invoke(Unit).getSuccessData()

            // Yields null unless the operation query succeeded and carried data, and in that case
            // the top tip and its link become null.
            val pageInfo = kotlin.run {
                if (operationResponse?.succeed != true) return@run null
                val operationSpaceInfoResponse = operationResponse.data ?: return@run null
                operationSpaceInfoResponse.pageNoticeInfo
            }
            val buttonInfo = kotlin.run {
                pageInfo ?: return@run null
                val pageNoticeRespList = pageInfo.pageNoticeRespList ?: return@run null
                pageNoticeRespList.find {
                    ACCOUNT_BOOK_CREATE_RECOVER_TOP == it.pageNoticeCode
                }
            }

            // 5. 处理优惠信息和最终更新
            val discountInfoTpePair = buildDiscountTip(discountInfoResponse = discountInfo)
            limitBookInfoState.update {
                // The suffix asks for confirmation when creation is allowed and points to
                // recharging otherwise.
                val rechargeTip = if (canCreate) {
                    "贝/次，确认创建"
                } else {
                    "贝/次，余额不足去充值"
                }
                it.copy(
                    topTip = buttonInfo?.text,
                    topUrl = buttonInfo?.url,
                    canCreateBookTip = "免费创建账本数量最多${freeBookCount}个，账本数量超额后需付费购买创建新账本次数。",
                    bottomTip = discountInfoTpePair.second,
                    bottomTipIsNeedClick = discountInfoTpePair.first,
                    confirmText = "${
                        (featuresPrice.getPriceAsLong() - discountInfo.getDiscountAmountAsLong()).coerceAtLeast(
                            0
                        )
                    }${rechargeTip}",
                    isCanCreateLimitBook = canCreate
                )
            }
        }, {
            LogHelper.error("", "suicloud", logTag, it)
        })
    }

    private val TOTAL_BALANCE_TYPE = "total"
    private val PERSONAL_PREMIUM_FEATURE_CODE = "book_create_overpay"

    /**
     * Both the requested space code and the notice matched in the response.
     */
    private val ACCOUNT_BOOK_CREATE_RECOVER_TOP = "account_book_create_recover_top"

    /**
     * Returns whether a usage card applies, together with the bottom tip. The first value becomes
     * bottomTipIsNeedClick.
     */
    private fun buildDiscountTip(
        discountInfoResponse: YunPersonalPremiumFeatureApi.PersonalDiscountInfo?
    ): Pair<Boolean, AnnotatedString> {
        var text = "系统将实时从个人香蕉贝账户扣款"
        // A card counts only when the response exists, reports a discount and is of the standard
        // type. In that case the tip shows the remaining usage count; a null response or any other
        // type keeps the balance-deduction text.
        val isCardEffect = if (discountInfoResponse?.hasDiscount == true
            && discountInfoResponse.isStandardType
        ) {
            text = "当前生效可用次数${discountInfoResponse.consumptionTotalValue}次"
            true
        } else {
            false
        }
        val builder = AnnotatedString.Builder()
        builder.append(text)
        return Pair(isCardEffect,builder.toAnnotatedString())
    }
}
