/*
 * Holds the state of an entry input panel: trade type, accounts, memo, time, amount color, photos
 * and the calculator fields.
 */
package unnamed

import androidx.compose.ui.graphics.Color
import com.beltezo.cloud.data.TradeType

/**
 * Defaults describe a payout stamped with creation time and amount "0.00"; calculator properties
 * are overrides also passed to CalculatorState's constructor, so both start equal.
 */
data class SharkInputPanelUiState(
    val currentTradeType: String = TradeType.PAYOUT.value,
    var payoutAccountInfo: AccountInfoState? = null,
    var incomeAccountInfo: AccountInfoState? = null,
    var memo: String = "",
    var tradeTime: Long = System.currentTimeMillis(),
    var amountColor: Color = Color(0xFF56C4C5),
    var editFistClick: Boolean = false,
    var photoUrlList: List<String> = emptyList(),
    override var amount: String = "0.00",
    override var isNeedClearOldAmount: Boolean = false,
    override var isPressDot: Boolean = false,
    override var isContainProcess: Boolean = false,
    override var calculateStack: ArrayList<String> = arrayListOf(),
) : CalculatorState(isNeedClearOldAmount, amount, isPressDot, isContainProcess, calculateStack)
