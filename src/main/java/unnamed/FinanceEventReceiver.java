/*
 * Translates named actions into numeric event codes and forwards each code to a ResultListener
 * wrapped in an ItemCount. getSupportedKeys lists the action names this receiver declares, and
 * getGroup ties it to AccountBookManager's current group. onReceive2 maps each action through an
 * if/else chain to one or more postEvent calls, in a fixed order per branch. Some declared keys,
 * such as "loginMymoneyAccountSuccess", match no branch and post nothing.
 */
package unnamed;

import android.os.Bundle;

public class FinanceEventReceiver implements GroupedEventReceiver {
    /**
     * The field is public and may be null; postEvent checks it on each call, so a null dispatcher
     * makes every event a no-op.
     */
    public ResultListener dispatcher;

    public FinanceEventReceiver(ResultListener dispatcher){
        this.dispatcher = dispatcher;
    }

    /**
     * The branches are tested in order and no action string appears in two branches, so each
     * action reaches at most one branch; unmatched actions do nothing and args is never read.
     */
    @Override
    public void onReceive2(String action, Bundle args) {

        // Book, suite, sync, restore and account-session changes all post 69905.
        if ("homePageFlowConfigUpdate".equals(action)
                || "deleteTransactionListTemplate".equals(action)
                || "deleteSuite".equals(action)
                || "suiteChange".equals(action)
                || "addSuite".equals(action)
                || "updateSuite".equals(action)
                || "syncFinish".equals(action)
                || "restoreOriginalData".equals(action)
                || "restoreData".equals(action)
                || "switchMymoneyAccount".equals(action)
                || "logoutMymoneyAccount".equals(action)) {
            postEvent(69905);
            // Only "suiteChange" also posts 69910, after 69905; for example "suiteChange" yields
            // 69905 then 69910, while "addSuite" yields only 69905.
            if ("suiteChange".equals(action)) {
                postEvent(69910);
            }
        } else if ("addTransaction".equals(action)
                || "updateTransaction".equals(action)
                || "deleteTransaction".equals(action)
                || "updateAccount".equals(action)
                || "deleteAccount".equals(action)
                || "updateCategory".equals(action)
                || "deleteCategory".equals(action)
                || "editTransactionListTemplate".equals(action)
                || "updateExchangeRate".equals(action)
                || "updateDefaultCurrency".equals(action)
                || "ssj.system.time.changed".equals(action)
                || "v12_trans_tip_ad_close".equals(action)
                || "budgetShortTermChange".equals(action)
                || "basicDataCustomIconSyncFinish".equals(action)
                || "on_shortcut_tips_close".equals(action)) {
            // Transaction, account, category, currency and similar data changes post 69906.
            postEvent(69906);
        } else if ("addBudgetItem".equals(action)
                || "updateBudgetItem".equals(action)
                || "deleteBudgetItem".equals(action)
                || "budgetTypeChange".equals(action)) {
            // Budget item changes post two codes, 69907 first and then 69914.
            postEvent(69907);
            postEvent(69914);
        } else if ("topBoardTemplateUpdate".equals(action)
                || "topBoardPhotoSyncFinish".equals(action)
                || "downloadTopBoardPhoto".equals(action)) {
            // Top-board changes share 69907 with the budget branch but do not post 69914.
            postEvent(69907);
        } else if ("finance.wallet.money.entry.data.update".equals(action)
                || "finance.wallet.visible.status".equals(action)) {
            // Both wallet actions post the same code, 69908.
            postEvent(69908);
        } else if ("v12_bottom_board_ad_dismiss".equals(action)) {
            postEvent(69909);
        } else if ("report_change_count_investment_account".equals(action)) {
            postEvent(69911);
        } else if ("overtime_transaction_update".equals(action)
                || "overtime_record_update".equals(action)
                || "overtime_salary_change".equals(action)
                || "overtime_cycle_config_change".equals(action)) {
            // These four overtime actions post 69907 and then 69920.
            postEvent(69907);
            postEvent(69920);
        } else if ("overtime_salary_config_change".equals(action)) {
            // The salary-config action posts only 69920, without the 69907 that the other overtime
            // actions send.
            postEvent(69920);
        } else if ("updateProject".equals(action)) {
            // "updateProject" posts the same 69906 as the transaction group, but through its own
            // branch.
            postEvent(69906);
        } else if ("budget_card_mode_changed".equals(action)) {
            postEvent(69914);
        } else if ("hide_main_activity_money".equals(action)) {
            postEvent(69914);
        } else if ("monthWeekStartChange".equals(action)) {
            // "monthWeekStartChange" posts 69914 first and then 69906.
            postEvent(69914);
            postEvent(69906);
        } else if ("baby_book_moment_add".equals(action)
                || "baby_book_moment_update".equals(action)
                || "baby_book_moment_delete".equals(action)
                || "baby_book_moment_local_update".equals(action)
                || "member_nickname_change".equals(action)
                || "updateMember".equals(action)) {
            // Moment, nickname and member updates post 69921.
            postEvent(69921);
        } else if ("height_weight_trans_add".equals(action)
                || "height_weight_trans_update".equals(action)
                || "height_weight_trans_delete".equals(action)) {
            postEvent(69925);
        } else if ("vaccine_status_add".equals(action)
                || "vaccine_status_change".equals(action)) {
            postEvent(69937);
        } else if ("baby_book_baby_data_change".equals(action)) {
            // A baby-data change posts 69907, 69921 and 69937, covering the codes of the moment
            // and vaccine branches plus 69907.
            postEvent(69907);
            postEvent(69921);
            postEvent(69937);
        } else if ("try_to_pin_cur_book_shortcut".equals(action)) {
            postEvent(69922);
        } else if ("bill_add".equals(action)
                || "bill_update".equals(action)
                || "bill_delete".equals(action)
                || "bill_export".equals(action)
                || "reimbursement_create".equals(action)
                || "reimbursement_update".equals(action)
                || "reimbursement_delete".equals(action)) {
            // Bill and reimbursement actions all post 69923.
            postEvent(69923);
        } else if ("breast_feed_trans_add".equals(action)
                || "breast_feed_trans_delete".equals(action)
                || "breast_feed_trans_update".equals(action)) {
            postEvent(69927);
        } else if ("aid_feed_trans_add".equals(action)
                || "aid_feed_trans_delete".equals(action)
                || "aid_feed_trans_update".equals(action)) {
            postEvent(69928);
        } else if ("excrement_trans_add".equals(action)
                || "excrement_trans_delete".equals(action)
                || "excrement_trans_update".equals(action)) {
            postEvent(69929);
        } else if ("sleep_trans_add".equals(action)
                || "sleep_trans_delete".equals(action)
                || "sleep_trans_update".equals(action)) {
            postEvent(69936);
        } else if ("baby_book_target_clock_in".equals(action)
                || "baby_book_target_delete".equals(action)
                || "baby_book_target_add".equals(action)) {
            postEvent(69924);
        } else if ("todo_card_job_change".equals(action)
                || "todo_card_list_add".equals(action)
                || "todo_card_list_edit".equals(action)
                || "todo_card_list_delete".equals(action)) {
            // To-do card job and list changes post 69926.
            postEvent(69926);
        }
    }

    public final void postEvent(int event) {
        // Reading the field once into a local means the null check and the call use the same
        // reference, even if the field is reassigned in between.
        ResultListener dispatcher = this.dispatcher;
        if (dispatcher != null) {
            // Each call creates a new ItemCount holding the code.
            dispatcher.onResult(new ItemCount(event));
        }
    }

    @Override
    public String getGroup() {
        // The group is read on every call rather than cached, so it follows the current value from
        // AccountBookManager.
        return AccountBookManager.getInstance().getCurrentGroup();
    }

    @Override
    public String[] getSupportedKeys() {
        // A new array is built on every call. Keys such as "marketValueForAccountChanged" and
        // "red_packet_challenge_status_changed" are listed here but have no branch in onReceive2.
        return new String[]{
                "homePageFlowConfigUpdate",
                "deleteTransactionListTemplate",
                "deleteSuite",
                "addSuite",
                "updateSuite",
                "suiteChange",
                "syncFinish",
                "restoreOriginalData",
                "restoreData",
                "loginMymoneyAccountSuccess",
                "switchMymoneyAccount",
                "logoutMymoneyAccount",
                "addTransaction",
                "updateTransaction",
                "deleteTransaction",
                "updateAccount",
                "deleteAccount",
                "deleteCategory",
                "updateCategory",
                "editTransactionListTemplate",
                "updateExchangeRate",
                "updateDefaultCurrency",
                "ssj.system.time.changed",
                "monthWeekStartChange",
                "v12_trans_tip_ad_close",
                "budgetShortTermChange",
                "basicDataCustomIconSyncFinish",
                "finance.wallet.money.entry.data.update",
                "finance.wallet.visible.status",
                "v12_bottom_board_ad_dismiss",
                "on_shortcut_tips_close",
                "try_to_pin_cur_book_shortcut",
                "updateBudgetItem",
                "addBudgetItem",
                "deleteBudgetItem",
                "budgetTypeChange",
                "marketValueForAccountChanged",
                "topBoardTemplateUpdate",
                "topBoardPhotoSyncFinish",
                "downloadTopBoardPhoto",
                "report_change_count_investment_account",
                "red_packet_challenge_status_changed",
                "updateProject",
                "red_packet_challenge_status_changed",
                "budget_card_mode_changed",
                "hide_main_activity_money",
                "updateProject",
                "red_packet_challenge_status_changed",
                "overtime_salary_change",
                "overtime_record_update",
                "overtime_transaction_update",
                "overtime_cycle_config_change",
                "overtime_salary_config_change",
                "baby_book_moment_add",
                "baby_book_moment_update",
                "baby_book_moment_delete",
                "baby_book_baby_data_change",
                "baby_book_moment_local_update",
                "member_nickname_change",
                "updateMember",
                "height_weight_trans_add",
                "height_weight_trans_update",
                "height_weight_trans_delete",
                "vaccine_status_change",
                "vaccine_status_add",
                "breast_feed_trans_add",
                "breast_feed_trans_delete",
                "breast_feed_trans_update",
                "aid_feed_trans_add",
                "aid_feed_trans_delete",
                "aid_feed_trans_update",
                "excrement_trans_add",
                "excrement_trans_delete",
                "excrement_trans_update",
                "sleep_trans_add",
                "sleep_trans_delete",
                "sleep_trans_update",
                "baby_book_target_clock_in",
                "baby_book_target_delete",
                "baby_book_target_add",
                "bill_add",
                "bill_update",
                "bill_delete",
                "bill_export",
                "reimbursement_create",
                "reimbursement_update",
                "reimbursement_delete",
                "todo_card_job_change",
                "todo_card_list_add",
                "todo_card_list_edit",
                "todo_card_list_delete",
        };
    }
}
