/*
 * Gathers the actions behind a transaction row's swipe menu: building edit menu labels, reopening
 * the editor as another type, copying, deleting, and routing a swipe either to the editor or to a
 * toast. The editor, copy and delete actions log an analytics event through ZenlanixLogEvents
 * before navigating via TransActivityNavHelper or calling the current book's transaction service.
 * Deleting and showing the edit menu first check the TRANSACTION ACL permission. The only shared
 * mutable state is lastBatchDeleteTime, written by deleteTransaction.
 */
package com.beltezo.helper;

import unnamed.AccountBookManager;

import android.content.Context;
import android.view.View;

import com.beltezo.BaseApplication;
import unnamed.WidgetManager;
import unnamed.AclPermissionUtils;
import com.beltezo.biz.analytis.ZenlanixLogEvents;
import com.beltezo.book.db.model.AclPermission;
import com.beltezo.book.db.model.TransactionVo;
import com.beltezo.book.db.service.TransServiceFactory;
import com.beltezo.book.exception.UnsupportTransTypeException;
import com.beltezo.model.AccountBookVo;
import com.beltezo.trans.R;
import com.beltezo.utils.TransMarkManager;
import com.beltezo.widget.dialog.ListStyleDialog;
import com.ixterio.event.NotificationCenter;
import com.ixterio.ui.toast.SuiToast;

/**
 * 流水操作帮助类，集中流水编辑界面的menu显示、修改、删除请求
 */
public class TransOperateHelper {

    /**
     * The labels are resolved once when the class is initialised, so BaseApplication.context must
     * already be set by then.
     */
    public final static String editLabel = BaseApplication.context.getString(R.string.NavTransUtils_res_id_0);
    public final static String expenseLabel = BaseApplication.context.getString(R.string.NavTransUtils_res_id_1);
    public final static String incomeLabel = BaseApplication.context.getString(R.string.NavTransUtils_res_id_2);
    public final static String transferLabel = BaseApplication.context.getString(R.string.NavTransUtils_res_id_3);

    /**
     * 记录了最后一次进行删除的时间戳
     */
    public static long lastBatchDeleteTime = 0L;

    /**
     * The changeTo methods are thin wrappers over the open editor methods and are what the menu
     * click handler calls.
     */
    public static void changeToIncome(final Context context, final long transId) {
        openIncomeEditor(context, transId);
    }

    public static void changeToExpense(final Context context, final long transId) {
        openExpenseEditor(context, transId);
    }

    public static void changeToTransfer(final Context context, final long transId) {
        openTransferEditor(context, transId);
    }

    /**
     * The show argument is forwarded as the editor's transFrom.
     */
    public static void editTransaction(final Context context, final long transId, final int type, final int show,
                                        final boolean isInvestOutData) {
        openTransactionEditor(context, transId, type, show, isInvestOutData);
    }

    /**
     * Edit always comes first and the label for the row's own kind is left out. Because
     * showEditMenu dispatches on label text, checking income, expense, transfer, then edit, two
     * labels with equal text would both go to the first one checked.
     */
    public static String[] getEditMenuItems(int type) {
        switch (type) {
            case 0:
            case 1000:
                // 当前为支出流水时，不显示"支出"菜单
                return new String[]{editLabel, incomeLabel, transferLabel};
            case 2:
            case 3:
                // 当前为转账流水时，不显示"转账"菜单
                return new String[]{editLabel, expenseLabel, incomeLabel};
            default:
                // 其余流水不显示"收入"菜单
                return new String[]{editLabel, expenseLabel, transferLabel};
        }
    }

    /**
     * Same grouping as getEditMenuItems without the edit entry; for example type 3 gives expense
     * and income.
     */
    public static String[] getEditMenuItemsWithoutEdit(int type) {
        switch (type) {
            case 0:
            case 1000:
                // 当前为支出流水时，不显示"支出"菜单
                return new String[]{incomeLabel, transferLabel};
            case 2:
            case 3:
                // 当前为转账流水时，不显示"转账"菜单
                return new String[]{expenseLabel, incomeLabel};
            default:
                // 其余流水不显示"收入"菜单
                return new String[]{expenseLabel, transferLabel};
        }
    }

    /**
     * 打开流水编辑界面(收入)
     */
    public static void openIncomeEditor(Context context, long transId) {
        ZenlanixLogEvents.logEvent("流水_左滑_编辑_改为收入");
        // Income is opened as type 1, while the menus treat 0 and 1000 as expense and 2 and 3 as
        // transfer; the last argument is true in all three change methods.
        TransActivityNavHelper.startTransByTypeOrOldId(context, 1, transId, true);
    }

    /**
     * 打开流水编辑界面(支出)
     */
    public static void openExpenseEditor(Context context, long transId) {
        ZenlanixLogEvents.logEvent("流水_左滑_编辑_改为支出");
        TransActivityNavHelper.startTransByTypeOrOldId(context, 0, transId, true);
    }

    /**
     * 打开流水编辑页面(转账)
     */
    public static void openTransferEditor(Context context, long transId) {
        ZenlanixLogEvents.logEvent("流水_左滑_编辑_改为转账");
        // Transfer is opened as type 3, not 2.
        TransActivityNavHelper.startTransByTypeOrOldId(context, 3, transId, true);
    }

    public static void openTransactionEditor(Context context, long transId, int type, int transFrom, boolean isInvestOutData) {
        ZenlanixLogEvents.logEvent("流水_左滑_编辑_编辑本条");
        TransActivityNavHelper.startEditTransByMode(context, type, transId, transFrom, isInvestOutData);
    }

    public static void copyTransaction(Context context, long copyTransId, int type, int transFrom) {
        ZenlanixLogEvents.logEvent("流水_左滑_拷贝到");
        TransActivityNavHelper.startAddDebtTrans(context, copyTransId, type, transFrom);
    }

    /**
     * 删除一条流水
     */
    public static void deleteTransaction(long transId, int from) {
        ZenlanixLogEvents.logEvent("流水_左滑_删除");
        // Without the TRANSACTION permission the method returns with no toast and no deletion.
        if (AclPermissionUtils.applyPermission(AclPermission.TRANSACTION)) {
            boolean result = false;
            // An UnsupportTransTypeException leaves result false, so it ends in the failure toast
            // below.
            try {
                result = TransServiceFactory.ofCurrentBook().getTransactionService().deleteTransaction(transId, true, true);
            } catch (UnsupportTransTypeException e) {
            }
            if (result) {
                SuiToast.show(BaseApplication.context.getString(com.beltezo.book.R.string.trans_common_res_id_19));
                WidgetManager.getInstance().startAppWidgetWorkManger();
                // 未记录过或距上次记录已超过5分钟时，更新删除时间
                if (lastBatchDeleteTime <= 0 || System.currentTimeMillis() - lastBatchDeleteTime >= 1000 * 60 * 5) {
                    // Example: deletes at 10:00 and 10:03 both leave the stamp at 10:00; a delete
                    // at 10:06 moves it, since six minutes exceed the 300000 ms window.
                    lastBatchDeleteTime = System.currentTimeMillis();
                }
                // Posted only on success, after the toast and the widget refresh.
                NotificationCenter.post(AccountBookManager.getCurrentGroup(), "batchDeleteTransaction");
            } else {
                SuiToast.show(BaseApplication.context.getString(R.string.trans_common_res_id_189));
            }
        }
    }

    /**
     * 显示编辑流水的弹出框
     */
    public static void showEditMenu(final Context context, final long transId,
                                    final int type, final int transFrom) {
        ZenlanixLogEvents.logEvent("流水_左滑_编辑");
        // Without permission the dialog is never shown, though the log event above has already
        // been sent.
        if (!AclPermissionUtils.applyPermission(AclPermission.TRANSACTION)) {
            return;
        }
        ListStyleDialog listStyleDialog = new ListStyleDialog(context, null, getEditMenuItems(type));
        listStyleDialog.setOnItemClickListener(new ListStyleDialog.OnItemClickListener() {
            @Override
            public void onItemClick(int which, String text) {
                // Dispatch is by label text, not by position, so the order of the menu items does
                // not affect which action runs.
                if (text.equals(incomeLabel)) {
                    changeToIncome(context, transId);
                } else if (text.equals(expenseLabel)) {
                    changeToExpense(context, transId);
                } else if (text.equals(transferLabel)) {
                    changeToTransfer(context, transId);
                } else if (text.equals(editLabel)) {
                    // Edit passes the row's type and origin with isInvestOutData false, unlike the
                    // swipe path, which sets it from the row's book.
                    editTransaction(context, transId, type, transFrom, false);
                }
            }
        });
        listStyleDialog.setOnCancelClickListener(new ListStyleDialog.OnCancelClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only logs; no editor opens.
                ZenlanixLogEvents.logEvent("流水_左滑_编辑_取消");
            }
        });
        listStyleDialog.show();
    }

    /**
     * 处理流水的编辑请求：支持的类型打开编辑界面，否则提示
     */
    public static void handleTransactionSwipe(final Context context, TransactionVo transactionVo) {

        if (transactionVo == null) {
            return;
        }

        // The row is marked before any type check, so it is marked even when only a toast follows.
        TransMarkManager.getInstance().markTransaction(transactionVo.getId());

        final int type = transactionVo.getType();
        long transId = transactionVo.getId();
        int position = transactionVo.getTransFrom();
        AccountBookVo accountBookVo = transactionVo.accountBookVo;
        boolean isTemplate = transactionVo.isTemplate();
        if (!isTemplate) {
            // The condition accepts exactly types 0 to 3.
            if (1 == type || (0 == type || 2 == type || 3 == type)) {

                // The transaction's own book is made current before the editor opens whenever it
                // differs from the current one.
                if (null != accountBookVo
                        && !accountBookVo.equals(AccountBookManager.getInstance().getCurrentAccountBook())) {
                    AccountBookManager.getInstance().switchAccountBook(accountBookVo, true);
                }

                // isInvestOutData is true whenever the row carries its own book, whether or not a
                // switch was needed.
                openTransactionEditor(context, transId, type, position, accountBookVo != null);
            } else {
                SuiToast.show(BaseApplication.context.getString(R.string.trans_common_res_id_188));
            }
        } else {
            // Template rows of types 0 to 3 are never edited here; they only get a toast.
            if (1 == type || 0 == type || 2 == type || 3 == type) {
                SuiToast.show(BaseApplication.context.getString(R.string.trans_common_res_id_187));
            } else {
                // Other template types show a toast only when no book is attached; with a book
                // attached nothing happens.
                if (accountBookVo == null) {
                    SuiToast.show(BaseApplication.context.getString(R.string.trans_common_res_id_188));
                }
            }
        }
    }
}
