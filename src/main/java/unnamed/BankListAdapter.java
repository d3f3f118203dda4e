/*
 * Adapts a list of banks to rows showing an icon and a name, reuses row views through a ViewHolder
 * kept in the view's tag, and reports row clicks with the row position to an optional listener.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltezo.loan.R;
import com.beltezo.loan.biz.model.bank.Bank;

import java.util.List;

public class BankListAdapter extends BaseAdapter {
    public Context context;
    /**
     * Held by reference, not copied, so changes to the caller's list show after
     * notifyDataSetChanged.
     */
    public List<Bank> banks;
    public OnItemClickListener2 listener;

    public BankListAdapter(Context context, List<Bank> list) {
        this.context = context;
        this.banks = list;
    }

    public void setListener(OnItemClickListener2 listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return this.banks.size();
    }

    @Override
    public Object getItem(int i) {
        return this.banks.get(i);
    }

    @Override
    public long getItemId(int i) {
        return (long) i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(this.context).inflate(R.layout.loan_credit_list_item, viewGroup, false);
            viewHolder.icon = (ImageView) view.findViewById(R.id.bank_icon_iv);
            viewHolder.name = (TextView) view.findViewById(R.id.bank_name_tv);
            view.setTag(viewHolder);
        } else {
            // A recycled row already carries its holder, so findViewById runs only once per
            // inflated row.
            viewHolder = (ViewHolder) view.getTag();
        }

        Bank bank = banks.get(i);
        viewHolder.icon.setImageResource(bank.getBankIconResId());
        viewHolder.name.setText(bank.getBankName());

        // The click handler is replaced on every bind because a recycled row would otherwise
        // report its old position; the listener is read at click time, so setListener after
        // binding still takes effect.
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(v, i);
            }
        });

        return view;
    }

    public interface OnItemClickListener2 {
        void onItemClick(View view, int position);
    }

    public static class ViewHolder {
        public ImageView icon;
        public TextView name;
    }
}
