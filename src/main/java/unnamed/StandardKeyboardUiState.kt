/*
 * Keyboard state that adds a switch flag and a trade type value to the shared calculator fields.
 */
package unnamed

import java.util.ArrayList

/**
 * The overridden properties are passed straight to the CalculatorState constructor.
 */
data class StandardKeyboardUiState(
    var isNeedShowSwitch : Boolean,
    var switchedTradeTypeValue : String,
    override var isNeedClearOldAmount : Boolean,
    override var amount : String,
    override var isPressDot : Boolean,
    override var isContainProcess : Boolean,
    override var calculateStack : ArrayList<String>,
) : CalculatorState(isNeedClearOldAmount, amount,isPressDot,isContainProcess,calculateStack) {
    /**
     * Lists all seven fields, under the label "StandardKeyBoardUiState".
     */
    override fun toString(): String {
        return "StandardKeyBoardUiState(isNeedShowSwitch=$isNeedShowSwitch, " +
                "switchedTradeTypeValue=$switchedTradeTypeValue, " +
                "isNeedClearOldAmount=$isNeedClearOldAmount, " +
                "amount=$amount, " +
                "isPressDot=$isPressDot, isContainProcess=$isContainProcess, " +
                "calculateStack=$calculateStack)"
    }
}
