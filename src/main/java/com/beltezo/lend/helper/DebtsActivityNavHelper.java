/*
 * Builds and starts Intents that open the creditor, debt-transaction, merge and transaction-edit
 * screens, packing each screen's inputs as string-keyed extras. Every launcher adds
 * FLAG_ACTIVITY_NEW_TASK when the given Context is not an Activity, since Android requires a new
 * task to start an activity from such a context. startEditDebtTrans first asks TransHelper whether
 * to route to openTransEditor, which looks the transaction up as a fund trade and then as a stock
 * trade before falling back to the generic transaction editor. The add-debt variants share
 * createAddDebtIntent and differ only in which optional extras they add.
 */
package com.beltezo.lend.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.beltezo.biz.addtrans.activity.EditTransActivityV12;
import com.beltezo.biz.investment.newer.v12ui.InvestmentTradeActivityV12;
import com.beltezo.biz.investment.old.InvestmentTradeActivity;
import com.beltezo.book.db.model.invest.FundTransaction;
import com.beltezo.book.db.model.invest.FundTransactionRecord;
import com.beltezo.book.db.model.invest.StockTransaction;
import com.beltezo.book.db.model.invest.StockTransactionRecord;
import com.beltezo.lend.biz.activity.AddOrEditDebtTransActivityV12;
import com.beltezo.lend.biz.activity.MergeDebtTransActivity;
import com.beltezo.lend.biz.v12.AddOrEditCreditorActivityV12;
import com.beltezo.lend.biz.v12.MergeDebtTransActivityV12;
import com.beltezo.lend.biz.v12.NavCreditorTransEditActivityV12;

import unnamed.BookServiceHolder;
import unnamed.InvestConfigHelper;
import unnamed.TransHelper;

/**
 * a helper on how to jump between activities of debts &lend
 */

public class DebtsActivityNavHelper {

    /**
     * open creditor data edit
     * @param context
     */
    public static void startAddOrEditCreditor(Context context,int mode,long creditorId){
        // The mode and id are passed through unchanged under "keyMode" and "keyId"; this helper
        // does not interpret them.
        Intent intent = new Intent(context, AddOrEditCreditorActivityV12.class);
        intent.putExtra("keyMode", mode);
        intent.putExtra("keyId", creditorId);
        // Starting an activity from a non-Activity context, such as the application context, fails
        // without FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * add debt trans
     * @param context
     * @param creditorId
     * @param creditorName
     * @param debtTransType
     */
    public static void startAddDebt(Context context,long creditorId,String creditorName,int debtTransType){
        // Delegates with mainTransId 0 and aboutAmount 0, so the screen receives no linked
        // transaction and no preset amount.
        startAddDebtWithMainTrans(context,creditorId,creditorName,0,debtTransType,0);
    }

    /**
     * add debt trans
     * @param context
     * @param creditorId
     * @param creditorName
     * @param mainTransId
     * @param debtTransType
     */
    public static void startAddDebtWithMainTrans(Context context,long creditorId,String creditorName,long mainTransId,int debtTransType,double aboutAmount){
        Intent intent = createAddDebtIntent(context);
        intent.putExtra("keyCreditorId", creditorId);
        intent.putExtra("keyCreditorName", creditorName);
        intent.putExtra("keyMainTransId", mainTransId);
        // aboutAmount travels as a double under "keyDebtRestMoney"; keyModeIsEdit set to false is
        // what separates these add launchers from startEditDebtTrans.
        intent.putExtra("keyDebtRestMoney",aboutAmount);
        intent.putExtra("keyModeIsEdit", false);
        intent.putExtra("keyDebtTransType", debtTransType);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Same extras as startAddDebtWithMainTrans, plus a default account id under
     * "keyDefaultAccountId".
     */
    public static void startAddDebtWithAccount(Context context,long creditorId,String creditorName,long mainTransId,int debtTransType,double aboutAmount,long defaultAccountId){
        Intent intent = createAddDebtIntent(context);
        intent.putExtra("keyCreditorId", creditorId);
        intent.putExtra("keyCreditorName", creditorName);
        intent.putExtra("keyMainTransId", mainTransId);
        intent.putExtra("keyDebtRestMoney",aboutAmount);
        intent.putExtra("keyModeIsEdit", false);
        intent.putExtra("keyDebtTransType", debtTransType);
        intent.putExtra("keyDefaultAccountId",defaultAccountId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Same extras as startAddDebtWithMainTrans, plus a string group id under "keyDebtGroupId".
     */
    public static void startAddDebtWithGroup(Context context,long creditorId,String creditorName,long mainTransId,int debtTransType,double aboutAmount,String groupId){
        Intent intent = createAddDebtIntent(context);
        intent.putExtra("keyCreditorId", creditorId);
        intent.putExtra("keyCreditorName", creditorName);
        intent.putExtra("keyMainTransId", mainTransId);
        intent.putExtra("keyDebtRestMoney",aboutAmount);
        intent.putExtra("keyModeIsEdit", false);
        intent.putExtra("keyDebtTransType", debtTransType);
        intent.putExtra("keyDebtGroupId",groupId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }


    /**
     * Carries several linked transactions as a long array under "keyMainTransIdArray" instead of
     * the single "keyMainTransId" the other variants use, and also adds a default account.
     */
    public static void startAddDebtWithTransIds(Context context,long creditorId,String creditorName,long[] mainTransIds,int debtTransType,double aboutAmount,long defaultAccountId){
        Intent intent = createAddDebtIntent(context);
        intent.putExtra("keyCreditorId", creditorId);
        intent.putExtra("keyCreditorName", creditorName);
        intent.putExtra("keyMainTransIdArray",mainTransIds);
        intent.putExtra("keyDebtRestMoney",aboutAmount);
        intent.putExtra("keyModeIsEdit", false);
        intent.putExtra("keyDebtTransType", debtTransType);
        intent.putExtra("keyDefaultAccountId",defaultAccountId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * add pay for other
     * @param context
     * @param creditorId
     * @param creditorName
     */
    public static void startPayForOther(Context context,long creditorId,String creditorName){
        // Sets "keyIsPayForOther" and fixes the debt transaction type at 2; no main transaction or
        // amount extras are added.
        Intent intent = createAddDebtIntent(context);
        intent.putExtra("keyCreditorId", creditorId);
        intent.putExtra("keyCreditorName",creditorName);
        intent.putExtra("keyIsPayForOther",true);
        intent.putExtra("keyModeIsEdit", false);
        intent.putExtra("keyDebtTransType", 2);

        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * open debt edit
     * @param context
     * @param transId
     * @param transType
     * @param loadType
     */
    public static void startEditDebtTrans(Context context,long transId,int transType,int loadType){
        // When TransHelper.isValidTransition returns true for this pair, the return prevents the
        // debt editor below from also being launched.
        if(TransHelper.isValidTransition(transType,loadType)){
            openTransEditor(context,transType,transId);
            return;
        }

        // Otherwise the debt editor opens in edit mode and receives both the general transaction
        // type and the debt loan type.
        Intent intent = createAddDebtIntent(context);
        intent.putExtra("keyEditTransId", transId);
        intent.putExtra("keyTransType", transType);
        intent.putExtra("keyDebtTransType", loadType);
        intent.putExtra("keyModeIsEdit", true);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

    /**
     * Shared by every add and edit debt launcher, so they all target the same screen class.
     */
    public static Intent createAddDebtIntent(Context context){
        return new Intent(context,AddOrEditDebtTransActivityV12.class);
    }

    /**
     * Only transaction types 0 to 3 do anything; any other value returns without opening a screen.
     */
    public static void openTransEditor(Context context,int transType,long transId){
        if (transType == 0 || transType == 1) {
            // 编辑投资交易
            long fundTransId = BookServiceHolder.getDefault().getFundTransactionService().findIdByTransId(transId);
            long stockTransId = BookServiceHolder.getDefault().getStockTransactionService().getStockRecordId(transId);
            if (fundTransId != 0){
                FundTransactionRecord fundTransactionVo = BookServiceHolder.getDefault().getFundTransactionService().findRecordById(fundTransId);
                // A fund id with no readable record ends silently, without falling back to the
                // generic editor.
                if (fundTransactionVo == null) {
                    return;
                }
                // 编辑基金交易
                final FundTransaction.FundTransactionType type = fundTransactionVo.getType();
                final long id = fundTransactionVo.getFundAccountId();
                // The investment config flag picks the V12 trade screen when enabled and the older
                // screen otherwise; both receive the trade type and the fund account id.
                if(InvestConfigHelper.isInvestFunctionEnabled()){
                    // The cast requires context to be an Activity on this path; any other Context
                    // makes the cast throw ClassCastException.
                    InvestmentTradeActivityV12.launchFundTrade((Activity) context, type, id);
                }else {
                    InvestmentTradeActivity.startFundTrade((Activity) context, type, id);
                }
            }else if(stockTransId != 0){
                StockTransactionRecord stockTransactionVo = BookServiceHolder.getDefault().getStockTransactionService().getStockTrade(stockTransId);
                if (stockTransactionVo == null) {
                    return;
                }
                // 编辑股票交易
                final StockTransaction.StockTransactionType type = stockTransactionVo.getType();
                // For stocks, the id passed on is the record's transaction id, whereas the fund
                // branch passes the fund account id.
                final long id = stockTransactionVo.getTransactionId();
                if(InvestConfigHelper.isInvestFunctionEnabled()){
                    InvestmentTradeActivityV12.launchStockTrade((Activity) context, type, id);
                }else {
                    InvestmentTradeActivity.startStockTrade((Activity) context, type, id);
                }
            }else {
                //基金和股票都不是，直接当普通交易类型
                startEditTrans(context, transType, transId);
            }
        } else if (transType == 2 || transType == 3) {
            //开始编辑普通类型交易
            startEditTrans(context, transType, transId);
        }
    }

    /**
     * Opens the generic editor with the plain keys "transType" and "id", not the "key"-prefixed
     * extras the debt screens use.
     */
    public static void startEditTrans(Context context,int transType,long transId){
        Intent intent = new Intent(context, EditTransActivityV12.class);
        intent.putExtra("transType", transType);
        intent.putExtra("id", transId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }


    public static void startCreditorTransEdit(Context context,long creditorId,String creditorName,int loanType ,int mode){
        // Delegates with excludeTransId 0 and a null debt group.
        startCreditorTransEditWithExclude(context,creditorId,creditorName,loanType,mode,0,null);
    }

    public static void startCreditorTransEditWithExclude(Context context,long creditorId,String creditorName,int loanType ,int mode ,long excludeTransId,String debtGroup){
        Intent intent = new Intent(context, NavCreditorTransEditActivityV12.class);
        intent.putExtra("id", creditorId);
        intent.putExtra("name", creditorName);
        intent.putExtra("loan_type", loanType);
        intent.putExtra("mode", mode);
        // Both values are passed as they are; a null debtGroup still adds the extra, with a null
        // value.
        intent.putExtra("exclude_trans_id",excludeTransId);
        intent.putExtra("trans_debt_group",debtGroup);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens the older merge screen; startMergeDebtTransV12 sends the same three extras to the V12
     * screen, so a key changed in one should be changed in the other.
     */
    public static void startMergeDebtTrans(Context context,long creditorId,int loanType,String groupId){
        Intent intent = new Intent(context,MergeDebtTransActivity.class);
        intent.putExtra("keyCreditorId", creditorId);
        intent.putExtra("keyDebtTransType", loanType);
        intent.putExtra("keyDebtGroupId",groupId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startMergeDebtTransV12(Context context,long creditorId,int loanType,String groupId){
        Intent intent = new Intent(context,MergeDebtTransActivityV12.class);
        intent.putExtra("keyCreditorId", creditorId);
        intent.putExtra("keyDebtTransType", loanType);
        intent.putExtra("keyDebtGroupId",groupId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

}
