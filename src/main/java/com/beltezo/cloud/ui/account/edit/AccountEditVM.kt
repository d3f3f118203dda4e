/*
 * Backs an add-or-edit account form. It keeps each form field as Compose state, fills the fields
 * from an existing Account in loadAccount, and assembles them back into a new Account in
 * buildAccount. addAccount, editAccount and deleteAccount send that data through YunMetaDataApi,
 * post an event-bus notification, and set a MutableStateFlow that the screen can observe. The
 * account type decides which labels and sections are shown through uiConfig, and the page mode
 * decides which tracker callback selectItem and setItemChecked call.
 */
package com.beltezo.cloud.ui.account.edit

import android.os.Bundle
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.cloud.R
import com.beltezo.cloud.api.YunMetaDataApi
import com.beltezo.cloud.constant.CloudURLConfig
import com.beltezo.cloud.data.Account
import com.beltezo.cloud.data.AccountEditPageMode
import com.beltezo.cloud.data.AccountType
import com.beltezo.cloud.data.CardInfo
import com.beltezo.cloud.data.CurrencyInfo
import com.beltezo.cloud.data.Image
import com.beltezo.cloud.data.InvestmentInfo
import unnamed.EditPageTracker as AccountEditTracker
import unnamed.BaseApplication
import unnamed.CurrencyRateCache
import unnamed.ErrorMessage
import unnamed.EventBus as EventNotifier
import unnamed.ToastUtil
import java.math.BigDecimal
import java.text.DecimalFormat
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

class AccountEditVM : BaseViewModel() {

    /**
     * Per-type labels and visibility flags for the form. The Int fields are string resource ids,
     * and the default values apply to any field a type does not override.
     */
    data class AccountEditUiConfig(
        val showInstitution: Boolean = true,
        val institutionNameText: Int = R.string.AddOrEditAccountActivity_res_id_3,
        val cardNumberText: Int = R.string.AddOrEditAccountActivity_res_id_46,
        val balanceText: Int = R.string.trans_common_res_id_194,
        val showBuyRate: Boolean = false,
        val showSellRate: Boolean = false,
        val sellRateText: Int = R.string.AddOrEditAccountActivity_res_id_15,
        val showSubAccount: Boolean = true,
    )

    /**
     * The JvmName overrides rename the generated accessors so they do not clash on the JVM with
     * the explicit getListener/setListener functions declared below; the same applies to pageMode
     * and accountType.
     */
    @get:JvmName("listenerField") @set:JvmName("listenerField")
    internal var listener: AccountEditTracker? = null

    /**
     * Set by loadAccount. buildAccount reuses its id, investmentInfo id and cardInfo id, so an
     * edited account keeps the ids it was loaded with.
     */
    private var editingAccount: Account? = null
    /**
     * Read by loadAccount only when the model is null, to seed the enabled flag for a new account.
     */
    private var sourceAccount: Account? = null
    private var parentAccount: Account? = null
    private var selectedSubAccount: Account? = null
    @get:JvmName("pageModeField") @set:JvmName("pageModeField")
    internal var pageMode: AccountEditPageMode = AccountEditPageMode.ADD_ACCOUNT_MODE
    private var initialPageMode: AccountEditPageMode? = null
    @get:JvmName("accountTypeField") @set:JvmName("accountTypeField")
    internal var accountType: AccountType = AccountType.CASH

    internal val api: YunMetaDataApi by lazy { YunMetaDataApi.getApi() }

    /**
     * Passed to the tracker only in add mode, by selectItem and setItemChecked.
     */
    private var parentId: String = ""

    /**
     * Stays null until addAccount succeeds, then holds true paired with the account the API
     * returned.
     */
    private val saveResult: MutableStateFlow<Pair<Boolean, Account>?> = MutableStateFlow(null)
    /**
     * editDone and deleteDone only ever change from false to true in this class; nothing here
     * resets them.
     */
    private val editDone: MutableStateFlow<Boolean> = MutableStateFlow(false)
    private val deleteDone: MutableStateFlow<Boolean> = MutableStateFlow(false)

    internal val groupAccount: MutableState<Boolean> = mutableStateOf(false)
    private var accountId: String = ""
    /**
     * loadAccount and setNameParts both cap the text at 16 characters and put the cursor at its
     * end.
     */
    internal val nameFieldValue = mutableStateOf(TextFieldValue("", selection = TextRange(0)))
    internal val investmentCode = mutableStateOf("")
    internal val investmentName = mutableStateOf("")
    internal val icon = mutableStateOf<Image?>(null)
    internal val balance = mutableStateOf("")
    /**
     * Starts from the cached currency, or a default CurrencyInfo when the cache is empty;
     * loadAccount applies the same fallback.
     */
    internal val currency = mutableStateOf((CurrencyRateCache.currencyInfo ?: CurrencyInfo()))
    internal val subAccountEnabled = mutableStateOf(false)
    internal val enabled = mutableStateOf(true)
    internal val buyRate = mutableStateOf("")
    internal val sellRate = mutableStateOf("")
    internal val remark = mutableStateOf("")
    /**
     * Kept as the same SnapshotStateList for the whole life of the view model; loadAccount
     * replaces its contents rather than the list.
     */
    private val subAccounts = mutableStateListOf<Account>()
    internal val progressMessage = mutableStateOf("")

    /**
     * The parts the current auto-built name came from. setNameParts compares the visible name
     * against them to tell whether the user has typed their own name.
     */
    private var namePrefix = ""
    private var nameSuffix = ""

    /**
     * Computed once, on first read, from accountType at that moment, so setAccountType must run
     * before anything reads uiConfig. A type with no entry in UI_CONFIGS gets every default,
     * including a visible institution section.
     */
    val uiConfig: AccountEditUiConfig by lazy {
        UI_CONFIGS[accountType] ?: AccountEditUiConfig()
    }

    companion object {
        /**
         * Each entry lists only the fields that differ from the AccountEditUiConfig defaults.
         */
        private val UI_CONFIGS: Map<AccountType, AccountEditUiConfig> = mapOf(
            AccountType.CASH to AccountEditUiConfig(
                showInstitution = false,
            ),
            AccountType.CREDIT_CARD to AccountEditUiConfig(
                balanceText = R.string.AddOrEditAccountActivity_res_id_33,
            ),
            AccountType.FUND to AccountEditUiConfig(
                institutionNameText = R.string.AddOrEditAccountActivity_res_id_5,
                cardNumberText = R.string.AddOrEditAccountActivity_res_id_45,
                showBuyRate = true,
                showSellRate = true,
                showSubAccount = false,
            ),
            AccountType.STOCK to AccountEditUiConfig(
                institutionNameText = R.string.AddOrEditAccountActivity_res_id_5,
                cardNumberText = R.string.AddOrEditAccountActivity_res_id_45,
                showSellRate = true,
                sellRateText = R.string.trans_common_res_id_207,
                showSubAccount = false,
            ),
            AccountType.Investment to AccountEditUiConfig(
                showInstitution = false,
            ),
            AccountType.Fictitious to AccountEditUiConfig(
                showInstitution = false,
            ),
            AccountType.ONLINE_PAYMENT to AccountEditUiConfig(
                showInstitution = false,
            ),
            AccountType.CASH_COUPON to AccountEditUiConfig(
                showInstitution = false,
            ),
            AccountType.STORED_CARD to AccountEditUiConfig(
                showInstitution = false,
            ),
            AccountType.LIABILITY to AccountEditUiConfig(
                showInstitution = false,
                balanceText = R.string.AddOrEditAccountActivity_res_id_33,
            ),
            AccountType.DEBT to AccountEditUiConfig(
                showInstitution = false,
                balanceText = R.string.AddOrEditAccountActivity_res_id_34,
            ),
        )
    }

    internal fun setAccountType(newType: AccountType) { accountType = newType }
    internal fun setParentAccount(p: Account?) { parentAccount = p }
    internal fun setSourceAccount(a: Account?) { sourceAccount = a }
    internal fun setInitialPageMode(m: AccountEditPageMode?) { initialPageMode = m }
    internal fun setListener(l: AccountEditTracker?) { listener = l }
    internal fun setSubAccountEnabled(b: Boolean) { subAccountEnabled.value = b }
    internal fun setGroupAccount(b: Boolean) { groupAccount.value = b }
    internal fun setNameFieldValue(v: TextFieldValue) { nameFieldValue.value = v }
    internal fun setInvestmentCode(v: String) { investmentCode.value = v }
    internal fun setInvestmentName(v: String) { investmentName.value = v }
    internal fun setIcon(img: Image?) { icon.value = img }
    internal fun setBalance(v: String) { balance.value = v }
    internal fun setCurrency(c: CurrencyInfo) { currency.value = c }
    internal fun setEnabled(b: Boolean) { enabled.value = b }
    internal fun setBuyRate(v: String) { buyRate.value = v }
    internal fun setSellRate(v: String) { sellRate.value = v }
    internal fun setRemark(v: String) { remark.value = v }
    internal fun setProgressMessage(v: String) { progressMessage.value = v }
    internal fun setParentId(id: String) { parentId = id }
    internal fun setPageMode(m: AccountEditPageMode) { pageMode = m }

    // Only overwrites the name while it is empty or still the one built from the previous parts.
    internal fun setNameParts(prefix: String? = null, suffix: String? = null) {
        val p = prefix ?: namePrefix
        val s = suffix ?: nameSuffix
        // The old parts are cut to 16 characters because the stored name was cut the same way.
        // Example: the parts "AB" and "CD" produce the name "ABCD", and setNameParts(suffix =
        // "XY") then changes it to "ABXY". If the user had typed "Mine", the name stays as it is.
        if (nameFieldValue.value.text.isEmpty() || nameFieldValue.value.text == (namePrefix + nameSuffix).take(16)) {
            val combined = p + s
            // Example: a combined text of 20 characters keeps its first 16, with the cursor at 16.
            val maxLen = minOf(combined.length, 16)
            nameFieldValue.value = TextFieldValue(
                text = combined.substring(0, maxLen),
                selection = TextRange(maxLen),
            )
        }
        // The parts are stored even when the name was not replaced, so the next call compares
        // against the latest parts.
        namePrefix = p
        nameSuffix = s
    }

    /**
     * A null model resets every field to an empty or default value. A non-null model copies its
     * values into the form.
     */
    internal fun loadAccount(model: Account?) {
        editingAccount = model
        // A parent id of "-1" marks a group account.
        setGroupAccount(model?.parentId == "-1")
        accountId = model?.id ?: ""

        val text = model?.name ?: ""
        // Cuts the loaded name to 16 characters, matching the cap that setNameParts uses.
        val maxLen = minOf(16, text.length)
        nameFieldValue.value = TextFieldValue(
            text = text.substring(0, maxLen),
            selection = TextRange(maxLen),
        )

        // Investment types read these two fields from investmentInfo, and every other type reads
        // them from cardInfo. buildAccount writes them back the same way.
        if (accountType.isInvestAccount()) {
            setInvestmentCode(model?.investmentInfo?.name ?: "")
            setInvestmentName(model?.investmentInfo?.number ?: "")
        } else {
            setInvestmentCode(model?.cardInfo?.name ?: "")
            setInvestmentName(model?.cardInfo?.number ?: "")
        }
        setIcon(model?.icon)
        // Uses two decimals in the default locale, so a balance of 12.5 shows as "12.50".
        setBalance(if (model != null) String.format("%.2f", model.balance) else "")
        setCurrency(model?.currencyInfo ?: (CurrencyRateCache.currencyInfo ?: CurrencyInfo()))
        setSubAccountEnabled(!model?.subAccountList.isNullOrEmpty())
        // An existing account keeps its own flag. A new account copies the flag from
        // sourceAccount, or gets true when there is none.
        setEnabled(
            if (model != null) model.countedOutAssets
            else sourceAccount?.countedOutAssets ?: true
        )
        // Rates are stored as fractions and shown as percentages: 0.035 times 100 is shown as
        // "3.50".
        setBuyRate(
            model?.investmentInfo
                ?.buyerRate
                ?.multiply(BigDecimal.valueOf(100L))
                ?.let { DecimalFormat("0.00").format(it) } ?: ""
        )
        setSellRate(
            model?.investmentInfo
                ?.sellerRate
                ?.multiply(BigDecimal.valueOf(100L))
                ?.let {
                    // Only a stock sell rate uses five decimals: 0.0003 times 100 is shown as
                    // "0.03000".
                    if (accountType == AccountType.STOCK) {
                        DecimalFormat("0.00000").format(it)
                    } else {
                        DecimalFormat("0.00").format(it)
                    }
                } ?: ""
        )
        setRemark(model?.desc ?: "")

        subAccounts.clear()
        subAccounts.addAll(model?.subAccountList ?: ArrayList())

        // Seeds the name parts from the loaded values, so later setNameParts calls compare the
        // name against them.
        namePrefix = getInvestmentCode()
        nameSuffix = getInvestmentName()
    }

    /**
     * Returns null only when checkValid is true and the trimmed name is blank, after showing a
     * toast. With checkValid false, a blank name becomes "".
     */
    internal fun buildAccount(checkValid: Boolean = true): Account? {
        // This mutates the sub-account objects themselves, copying the enabled flag into each one,
        // even when the method then returns null.
        subAccounts.forEach { sub -> sub.countedOutAssets = getEnabled() }

        val result = Account().apply {
            id = editingAccount?.id ?: ""
            val inputName = getNameFieldValue().text.trim()
            if (inputName.isBlank()) {
                if (checkValid) {
                    ToastUtil.show(BaseApplication.getString(com.beltezo.trans.R.string.account_edit_res_id_8))
                    return null
                }
                name = ""
            } else {
                name = inputName
            }
            type = accountType.value
            // Falls back to createDefaultImage when no icon has been chosen.
            icon = this@AccountEditVM.getIcon() ?: createDefaultImage()
            countedOutAssets = getEnabled()
            currencyInfo = getCurrency()
            desc = getRemark().trim()
            subAccountList = subAccounts.toList()

            // A group account gets no investment or card info and no balance, so those fields keep
            // whatever default Account gives them.
            if (!getGroupAccount()) {
                if (accountType.isInvestAccount()) {
                    val infoId = editingAccount?.investmentInfo?.id ?: ""
                    // Percentage text goes back to a fraction: "3.5" becomes 0.035, and empty or
                    // unparsable text becomes 0. Division by 100 always terminates, so divide
                    // without a rounding mode does not throw here.
                    investmentInfo = (
                        InvestmentInfo(
                            infoId,
                            getInvestmentCode(),
                            getInvestmentName(),
                            (getBuyRate().toBigDecimalOrNull() ?: BigDecimal.ZERO)
                                .divide(BigDecimal.valueOf(100L)),
                            (getSellRate().toBigDecimalOrNull() ?: BigDecimal.ZERO)
                                .divide(BigDecimal.valueOf(100L)),
                        )
                    )
                } else if (uiConfig.showInstitution) {
                    // Other types get card info only when their config shows the institution
                    // fields. Cash and the other types whose config hides them are left with no
                    // card info.
                    val cardId = editingAccount?.cardInfo?.id ?: ""
                    cardInfo = (
                        CardInfo(
                            cardId,
                            getInvestmentCode(),
                            getInvestmentName(),
                        )
                    )
                }
                // Text that does not parse as a number, including an empty field, saves as 0.0.
                balance = this@AccountEditVM.getBalance().toDoubleOrNull() ?: 0.0
            }
        }
        return result
    }

    internal fun getListener(): AccountEditTracker? = listener
    internal fun getPageMode(): AccountEditPageMode = pageMode
    internal fun getSourceAccount(): Account? = sourceAccount
    internal fun getInitialPageMode(): AccountEditPageMode? = initialPageMode
    internal fun getGroupAccount(): Boolean = groupAccount.value
    internal fun getSaveResult(): MutableStateFlow<Pair<Boolean, Account>?> = saveResult
    internal fun getEditDone(): MutableStateFlow<Boolean> = editDone
    internal fun getDeleteDone(): MutableStateFlow<Boolean> = deleteDone
    internal fun getNameFieldValue(): TextFieldValue = nameFieldValue.value
    internal fun getInvestmentCode(): String = investmentCode.value
    internal fun getInvestmentName(): String = investmentName.value
    internal fun getIcon(): Image? = icon.value
    internal fun getBalance(): String = balance.value
    internal fun getCurrency(): CurrencyInfo = currency.value
    internal fun getEnabled(): Boolean = enabled.value
    internal fun getBuyRate(): String = buyRate.value
    internal fun getSellRate(): String = sellRate.value
    internal fun getRemark(): String = remark.value
    internal fun getSubAccounts(): SnapshotStateList<Account> = subAccounts
    internal fun getAccountType(): AccountType = accountType
    internal fun getProgressMessage(): String = progressMessage.value

    internal fun getAccountId(): String = accountId
    internal fun getSubAccountEnabled(): Boolean = subAccountEnabled.value
    internal fun getParentAccount(): Account? = parentAccount
    internal fun getSelectedSubAccount(): Account? = selectedSubAccount
    internal fun setSelectedSubAccount(a: Account?) { selectedSubAccount = a }


    /**
     * Picks one of two fixed image ids and URLs depending on BaseApplication.sInitialized. Both
     * choices share the same bundled drawable resId.
     */
    internal fun createDefaultImage(): Image {
        val useA = BaseApplication.sInitialized
        return Image(
            _id = if (useA) "16216" else "3863",
            _url = if (useA) {
                "https://lctsres3.ssjlicai.com/fnc_archive_pubfile/01/1D/CskF2mFCqKeEIbIoAAAAAEZdBuk798.png"
            } else {
                CloudURLConfig.SuiCloudResHost.getUrl() + "/fnc_archive_pubfile/02/48/CsoXNGFSif6EQqfAAAAAAEZdBuk522.png"
            },
            resId = R.drawable.default_icon_create_account,
        )
    }

    /**
     * Sets a progress message, then hands three lambdas to vmLaunchWithFinally: the API call with
     * its notification, an error handler, and one that clears the progress text.
     */
    internal fun addAccount(account: Account) {
        setProgressMessage("保存中...")
        vmLaunchWithFinally({
            val newAccount = api.addAccount(account)
            var fromId = newAccount.id
            val subList = newAccount.subAccountList
            // The posted selection id is the first sub-account's id when the created account has
            // sub-accounts, otherwise the id of the new account itself.
            if (!subList.isNullOrEmpty()) fromId = subList.first().id
            val data = Bundle().also { it.putString("extra_key_selectionId", fromId) }
            EventNotifier.post("account_add", data)
            saveResult.update { Pair(true, newAccount) }
        }, {
            // Falls back to fixed text when ErrorMessage cannot extract a message from the
            // failure.
            errorLiveData.value = ErrorMessage.getErrorMessage(it) ?: "保存失败"
        }, {
            setProgressMessage("")
        })
    }

    internal fun deleteAccount() {
        // Returns without doing anything when no account id was loaded, for example for an account
        // that has not been saved yet.
        if (getAccountId().isBlank()) return
        setProgressMessage("删除中...")
        vmLaunchWithFinally({
            val ids: MutableSet<String> = mutableSetOf(getAccountId())
            val bundle = Bundle()
            // Deleting a group also deletes all of its sub-accounts, and the event bundle is
            // flagged to say so. The set drops any duplicate ids.
            if (getGroupAccount()) {
                bundle.putBoolean("extra_account_group_all_delete", true)
                ids.addAll(getSubAccounts().map { it.id })
            }
            // The ids go to the API in a map under the key "ids".
            api.deleteAccountTags(hashMapOf("ids" to ids))
            EventNotifier.post("account_delete", bundle)
            deleteDone.update { true }
        }, {
            errorLiveData.value = ErrorMessage.getErrorMessage(it) ?: "删除失败"
        }, {
            setProgressMessage("")
        })
    }

    internal fun editAccount(model: Account) {
        setProgressMessage("保存中...")
        vmLaunchWithFinally({
            api.editAccount(model)
            val bundle = Bundle()
            // The update event carries the edited account's id as its selection id.
            bundle.putString("extra_key_selectionId", model.id)
            EventNotifier.post("account_update", bundle)
            editDone.update { true }
        }, {
            errorLiveData.value = ErrorMessage.getErrorMessage(it) ?: "保存失败"
        }, {
            setProgressMessage("")
        })
    }

    /**
     * In add mode the tracker call also receives parentId; in edit mode it does not.
     */
    internal fun selectItem(itemName: String) {
        if (pageMode.isAddMode()) {
            listener?.trackNewItem(false, parentId, itemName)
        } else {
            listener?.trackEditItem(false, itemName)
        }
    }

    /**
     * Reports a checkbox change to the tracker, routed by page mode in the same way as selectItem.
     */
    internal fun setItemChecked(itemName: String, checked: Boolean) {
        if (pageMode.isAddMode()) {
            listener?.trackNewAccountItem(parentId, itemName, checked)
        } else {
            listener?.trackEditAccountItem(itemName, checked)
        }
    }
}
