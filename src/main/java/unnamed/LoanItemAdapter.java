/*
 * Binds AmountSummary loan entries into LoanDataOperateItemView rows for a data-operate list, and
 * lendMode picks which amounts fill the repay and receipt slots. Items whose check flag is set and
 * whose amount equals their balance are drawn as finished, with muted colors and a fixed subtitle.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.beltezo.trans.R;
import com.beltezo.base.BaseDataOperateTitleBarActivity;
import com.beltezo.lend.widget.LoanDataOperateItemView;
import com.beltezo.widget.AbsDataOperateItemView;
import com.beltezo.widget.BaseDataOperateItemView;

public class LoanItemAdapter extends BaseDataOperateTitleBarActivity.DataOperateAdapter<AmountSummary> {
    public boolean lendMode;

    /**
     * 初始化适配器
     *
     * @param context           上下文实例
     * @param onQuickEditListener 快速编辑点击回调
     */
    public LoanItemAdapter(Context context, AbsDataOperateItemView.OnQuickEditListener onQuickEditListener, boolean lendMode) {
        super(context, onQuickEditListener);
        this.lendMode = lendMode;
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).getTime();
    }

    @Override
    public BaseDataOperateItemView createItemView(Context context) {
        return new LoanDataOperateItemView(context);
    }

    @Override
    public View bindItemView(int position, BaseDataOperateItemView itemView, ViewGroup parent) {
        AmountSummary loanItem = getItem(position);
        // Clears any state left on the view before the values below are set.
        itemView.reset();
        if (itemView instanceof LoanDataOperateItemView) {
            LoanDataOperateItemView loanItemView = (LoanDataOperateItemView) itemView;
            // In lend mode the repay slot is blanked and the receipt slot shows a labelled
            // balance; otherwise repay shows the amount and receipt the balance, both signed.
            if(lendMode){
                loanItemView.updateRepay("", "");
                loanItemView.updateReceipt(BaseApplication.application.getString(R.string.lend_common_res_id_38), MoneyFormatUtil.formatMoneySigned(loanItem.getBalance().doubleValue()));
            }else{
                loanItemView.setRepay(MoneyFormatUtil.formatMoneySigned(loanItem.getAmount().doubleValue()));
                loanItemView.setReceipt(MoneyFormatUtil.formatMoneySigned(loanItem.getBalance().doubleValue()));
            }

            // Both conditions must hold: a checked item with amount 100 and balance 100 is
            // finished, while one with balance 60, or an unchecked one, is not.
            boolean isFinished = (loanItem.isChecked() && loanItem.getAmount().compareTo(loanItem.getBalance()) == 0);
            if (isFinished) {
                loanItemView.setRepayTextColor(getContext().getResources().getColor(com.zenlanix.lib.base.R.color.text_color_minor));
                loanItemView.setReceiptTextColor(getContext().getResources().getColor(com.zenlanix.lib.base.R.color.text_color_minor));
                itemView.setTitle(loanItem.getTitle());
                itemView.setSubTitle(BaseApplication.application.getString(R.string.LoanMainListViewAdapter_res_id_1));
            } else {
                loanItemView.setRepayTextColor(getContext().getResources().getColor(com.beltezo.trans.R.color.account_trans_text_color_payout));
                loanItemView.setReceiptTextColor(getContext().getResources().getColor(com.beltezo.trans.R.color.account_trans_text_color_income));
                itemView.setTitle(loanItem.getTitle());
                // Clears the subtitle so only finished rows show one.
                itemView.setSubTitle("");
            }
        } else {
            itemView.setTitle(loanItem.getTitle());
        }
        // 隐藏模式
        if (getMode() == 3) {
            // Only status 1 marks the row as shown in this mode; any other status passes false.
            boolean isShow = loanItem.getStatus() == 1;
            itemView.setHideModeYes(isShow);
        }
        return itemView;
    }
}
