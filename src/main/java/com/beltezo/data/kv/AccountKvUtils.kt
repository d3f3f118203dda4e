/*
 * Two on/off reminder switches are stored as Int states in the current account's AccountKv, with
 * OPEN as 1 and CLOSE as 0. Each call looks up the current account again, so the result follows
 * whichever account is active.
 */
package com.beltezo.data.kv

/**
 * 存放 账套相关键值对
 */
object AccountKvUtils {

    enum class TemplateRemindSwitch(val state: Int, val value: Boolean) {
        OPEN(1, true),
        CLOSE(0, false);

        companion object {
            fun isOpen(): Boolean {
                // Only a stored 1 counts as open, so 0 or any other value reads as closed.
                return AccountKv.getCurrent().templateRemindSwitchState == OPEN.state
            }

            fun setOpen(boolean: Boolean) {
                // Writes 1 for true and 0 for false to the current account only.
                AccountKv.getCurrent().templateRemindSwitchState =
                    if (boolean) OPEN.state else CLOSE.state
            }
        }
    }

    enum class BudgetRemindSwitch(val state: Int, val value: Boolean) {
        OPEN(1, true),
        CLOSE(0, false);

        companion object {
            fun isOpen(): Boolean {
                return AccountKv.getCurrent().budgetRemindSwitchState == OPEN.state
            }

            fun setOpen(boolean: Boolean) {
                AccountKv.getCurrent().budgetRemindSwitchState =
                    if (boolean) OPEN.state else CLOSE.state
            }
        }
    }
}
