/*
 * Builds the one-line text for today's transaction on the board. load() queries today's
 * transactions with the same filter and paging as TodayIconLoader and formats the amount of the
 * first result. It then joins a label, a name and that amount through buildTransText. When the
 * list is empty or its first element is null, it returns a fixed string resource instead.
 */
package com.beltezo.biz.main.bottomboard.loader;

import unnamed.AccountBookManager;

import android.text.TextUtils;

import com.beltezo.BaseApplication;
import com.beltezo.R;
import com.beltezo.biz.debt.helper.DebtHelper;
import com.beltezo.book.db.model.TransFilterParams;
import com.beltezo.book.db.model.TransactionVo;
import unnamed.ServiceRegistry;
import unnamed.TransactionQuery;
import com.beltezo.utils.DateUtils;
import unnamed.MoneyFormatUtil;
import unnamed.BookTemplateKeys;

import java.util.List;

/**
 * @Description: for bottom board using, 当日末条交易信息加载器
 */
public class TodayLastestTransLoader implements BottomBoardLoader<String> {

    @Override
    public String load() {
        TransactionQuery transactionService = ServiceRegistry.getInstance().getTransactionService();
        TransFilterParams transFilter = new TransFilterParams(); // 查找最近的一笔交易信息
        transFilter.setBeginTime(DateUtils.getTodayStartTime());
        transFilter.setEndTime(DateUtils.getTodayEndTime());
        // This is the same query TodayIconLoader runs, so the text and the icon describe the same
        // transaction as long as the data does not change between the two calls.
        List<TransactionVo> transactionPageList = transactionService.queryPage(transFilter, 1, 0);
        String amount;
        if (!transactionPageList.isEmpty()) {
            TransactionVo trans = transactionPageList.get(0);
            // A null first element falls through to the no-transaction text below.
            if(trans!=null){
                // Foreign-currency transactions show their foreign amount rather than getCost().
                if (trans.isHasCurrencyCost()) {
                    boolean isUseMultiSuite = BookTemplateKeys.MULTI_SUITE_TEMPLATE.equals(AccountBookManager.getInstance().getCurrentAccountBook().getAccountBookTemplate());
                    amount = isUseMultiSuite ? MoneyFormatUtil.format(trans.getCurrencyCost()) : MoneyFormatUtil.format(trans.getCurrencyCost());
                } else {
                    amount = MoneyFormatUtil.format(trans.getCost());
                }
                return buildTransText(trans, amount);
            }
        }
        return BaseApplication.context.getString(R.string.TodayLastestTransLoader_res_id_0);
    }

    /**
     * The output is the res_id_1 label, a space, a name, another space, then the amount. The name
     * is the bracketed debt name for debt transactions. Otherwise it is the category name, unless
     * that is empty or equals res_id_2. If neither applies, a generic string is chosen by type;
     * types 2 and 3 share one string, and a type outside 0–3 and 8–10 adds nothing, which leaves
     * two spaces before the amount.
     */
    public final String buildTransText(TransactionVo trans, String amount) {
        StringBuilder transInfo = new StringBuilder("");
        transInfo.append(BaseApplication.context.getString(R.string.TodayLastestTransLoader_res_id_1)).append(" ");

        // getCategory() must be non-null even for debt transactions, because the name is read
        // before the debt check.
        String transName = trans.getCategory().getName();

        if (DebtHelper.isDebtTrans(trans.getLoanType())) {
            transInfo.append("[").append(DebtHelper.getDebtTransName(trans.getLoanType())).append("]");
        } else if ((!TextUtils.isEmpty(transName) && !transName.equals(BaseApplication.context.getString(R.string.TodayLastestTransLoader_res_id_2)))) {
            transInfo.append(transName);
        } else if (trans.getType() == 0) {
            transInfo.append(BaseApplication.context.getString(R.string.mymoney_common_res_id_157));
        } else if (trans.getType() == 1) {
            transInfo.append(BaseApplication.context.getString(R.string.mymoney_common_res_id_158));
        } else if (trans.getType() == 2) {
            transInfo.append(BaseApplication.context.getString(R.string.mymoney_common_res_id_159));
        } else if (trans.getType() == 3) {
            transInfo.append(BaseApplication.context.getString(R.string.mymoney_common_res_id_159));
        } else if (trans.getType() == 8) {
            transInfo.append(BaseApplication.context.getString(R.string.mymoney_common_res_id_160));
        } else if (trans.getType() == 9) {
            transInfo.append(BaseApplication.context.getString(R.string.TodayLastestTransLoader_res_id_8));
        } else if (trans.getType() == 10) {
            transInfo.append(BaseApplication.context.getString(R.string.TodayLastestTransLoader_res_id_9));
        }
        transInfo.append(" ").append(amount);

        return transInfo.toString();
    }
}
