/*
 * Static helpers behind a transaction row's swipe actions. They build the action menu for a
 * transaction type, route each choice to a navigation method that logs a click event and opens the
 * matching transaction screen, open a transaction after switching to its account book, and delete
 * one with a feedback toast and a refresh event. Menu labels are resolved once from
 * BaseApplication.context when the class loads and are also used to recognise the chosen item;
 * lastBatchDeleteTime is process-wide state shared by all delete calls.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.beltezo.book.db.model.AclPermission;
import com.beltezo.book.db.model.TransactionVo;
import com.beltezo.book.exception.UnsupportTransTypeException;
import com.beltezo.helper.TransActivityNavHelper;
import com.beltezo.helper.UserTaskManager;
import com.beltezo.model.AccountBookVo;
import com.beltezo.trans.R;

public class TransNavUtils {
    /**
     * Resolved during class initialization, so BaseApplication.context must already be set when
     * this class is first used.
     */
    public static final String editLabel = BaseApplication.context.getString(R.string.NavTransUtils_res_id_0);
    public static final String expenseLabel = BaseApplication.context.getString(R.string.NavTransUtils_res_id_1);
    public static final String incomeLabel = BaseApplication.context.getString(R.string.NavTransUtils_res_id_2);
    public static final String transferLabel = BaseApplication.context.getString(R.string.NavTransUtils_res_id_3);
    /**
     * Milliseconds, from System.currentTimeMillis, of the delete that opened the current
     * five-minute window; 0 means no successful delete yet.
     */
    public static long lastBatchDeleteTime = 0;

    public static void changeToIncome(Context context, long transId) {
        navigateToIncome(context, transId);
    }

    public static void changeToExpense(Context context, long transId) {
        navigateToExpense(context, transId);
    }

    public static void changeToTransfer(Context context, long transId) {
        navigateToTransfer(context, transId);
    }

    public static void editTransaction(Context context, long transId, int type, int loanType, boolean hasAccountBook) {
        navigateToEdit(context, transId, type, loanType, hasAccountBook);
    }

    public static void openTransaction(Context context, TransactionVo transactionVo) {
        if (transactionVo != null) {
            // The id leaves LongIdRegistry before any check, so it is removed even when the
            // transaction is then refused.
            LongIdRegistry.getInstance().removeId(transactionVo.getId());
            int type = transactionVo.getType();
            long id = transactionVo.getId();
            int loanType = transactionVo.getLoanType();
            AccountBookVo accountBookVo = transactionVo.accountBookVo;
            // Special account transfers are never opened. Types 0 to 3 get one toast, other types
            // get the second toast only when there is no account book, and otherwise nothing is
            // shown.
            if (transactionVo.isSpecialAccountTransfer()) {
                if (1 == type || 0 == type || 2 == type || 3 == type) {
                    ToastUtils.showToast(BaseApplication.context.getString(R.string.trans_common_res_id_187));
                } else if (accountBookVo == null) {
                    ToastUtils.showToast(BaseApplication.context.getString(R.string.trans_common_res_id_188));
                }
                return;
            } else if (1 != type && 0 != type && 2 != type && 3 != type) {
                ToastUtils.showToast(BaseApplication.context.getString(R.string.trans_common_res_id_188));
                return;
            }
            // When the transaction belongs to another account book, the app switches to that book
            // before opening the editor.
            if (!(accountBookVo == null || accountBookVo.equals(AccountBookManager.getInstance().getCurrentAccountBook()))) {
                AccountBookManager.getInstance().switchSuite(accountBookVo, true);
            }
            navigateToEdit(context, id, type, loanType, accountBookVo != null);
        }
    }

    /**
     * The menu offers edit plus the two types the transaction is not. Type 0 or 1000 omits
     * expense, which is the code navigateToExpense uses; 2 or 3 omits transfer, and any other type
     * omits income. Example: type 2 gives edit, expense, income.
     */
    public static String[] getMenuItems(int type) {
        if (!(type == 0 || type == 1000)) {
            switch (type) {
                case 2:
                case 3:
                    return new String[]{editLabel, expenseLabel, incomeLabel};
                default:
                    return new String[]{editLabel, expenseLabel, transferLabel};
            }
        }
        return new String[]{editLabel, incomeLabel, transferLabel};
    }

    /**
     * Makes the same choice as getMenuItems, without the edit entry.
     */
    public static String[] getShortMenuItems(int type) {
        if (!(type == 0 || type == 1000)) {
            switch (type) {
                case 2:
                case 3:
                    return new String[]{expenseLabel, incomeLabel};
                default:
                    return new String[]{expenseLabel, transferLabel};
            }
        }
        return new String[]{incomeLabel, transferLabel};
    }

    /**
     * The change methods differ only in the event name and the type code they pass: 1 here, 0 for
     * expense, 3 for transfer.
     */
    public static void navigateToIncome(Context context, long transId) {
        EventTracker6.logClickEvent("流水_左滑_编辑_改为收入");
        TransActivityNavHelper.startTransByTypeOrOldId(context, 1, transId, true);
    }

    public static void navigateToExpense(Context context, long transId) {
        EventTracker6.logClickEvent("流水_左滑_编辑_改为支出");
        TransActivityNavHelper.startTransByTypeOrOldId(context, 0, transId, true);
    }

    public static void navigateToTransfer(Context context, long transId) {
        EventTracker6.logClickEvent("流水_左滑_编辑_改为转账");
        TransActivityNavHelper.startTransByTypeOrOldId(context, 3, transId, true);
    }

    public static void navigateToEdit(Context context, long transId, int type, int loanType, boolean hasAccountBook) {
        EventTracker6.logClickEvent("流水_左滑_编辑_编辑本条");
        TransActivityNavHelper.startEditTransByMode(context, type, transId, loanType, hasAccountBook);
    }

    public static void copyTransaction(Context context, long transId, int type, int loanType) {
        EventTracker6.logClickEvent("流水_左滑_拷贝到");
        TransActivityNavHelper.startEditOrDebtTrans(context, transId, type, loanType);
    }

    public static void deleteTransaction(long transId, int type) {
        EventTracker6.logClickEvent("流水_左滑_删除");
        // Without the transaction permission nothing is deleted and no toast is shown here.
        if (AclPermissionUtils.applyPermission(AclPermission.TRANSACTION)) {
            boolean z = false;
            try {
                z = ServiceRegistry.getDefault().getTransactionService().deleteTransaction(transId, true, true);
            } catch (UnsupportTransTypeException unused) {
            }
            // An unsupported transaction type leaves z false, so it gets the same failure toast as
            // a refused delete.
            if (z) {
                ToastUtils.showToast(BaseApplication.context.getString(com.beltezo.book.R.string.trans_common_res_id_19));
                WidgetManager.getInstance().startAppWidgetWorkManger();
                // a second delete within five minutes is reported to the user task manager
                if (lastBatchDeleteTime <= 0 || System.currentTimeMillis() - lastBatchDeleteTime >= 300000) {
                    lastBatchDeleteTime = System.currentTimeMillis();
                } else {
                    // The stored time is not refreshed on a hit, so the window runs from its first
                    // delete: with deletes at 0, 2 and 4 minutes, the second and third activate
                    // task 5, and a delete at 6 minutes starts a new window.
                    UserTaskManager.getInstance().activateTask(5L);
                }
                // Posted only after a successful delete, to the current account book group.
                EventBus.postToGroup(AccountBookManager.getCurrentGroupId(), "batchDeleteTransaction");
                return;
            }
            ToastUtils.showToast(BaseApplication.context.getString(R.string.trans_common_res_id_189));
        }
    }

    public static void showTransactionMenu(final Context context, final long transId, final int type, final int loanType) {
        EventTracker6.logClickEvent("流水_左滑_编辑");
        if (AclPermissionUtils.applyPermission(AclPermission.TRANSACTION)) {
            BottomListDialog bottomListDialog = new BottomListDialog(context, null, getMenuItems(type));
            bottomListDialog.setSelectionListener(new BottomListDialog.ItemSelectListener() {
                @Override
                public void onItemSelected(int position, String str) {
                    // The choice is matched by label text, not position, so the labels must stay
                    // distinct; edit always passes false for hasAccountBook.
                    if (str.equals(TransNavUtils.incomeLabel)) {
                        TransNavUtils.changeToIncome(context, transId);
                    } else if (str.equals(TransNavUtils.expenseLabel)) {
                        TransNavUtils.changeToExpense(context, transId);
                    } else if (str.equals(TransNavUtils.transferLabel)) {
                        TransNavUtils.changeToTransfer(context, transId);
                    } else if (str.equals(TransNavUtils.editLabel)) {
                        TransNavUtils.editTransaction(context, transId, type, loanType, false);
                    }
                }
            });
            bottomListDialog.setCancelListener(new BottomListDialog.CancelListener() {
                @Override
                public void onClick(View view) {
                    EventTracker6.logClickEvent("流水_左滑_编辑_取消");
                }
            });
            bottomListDialog.show();
        }
    }
}
