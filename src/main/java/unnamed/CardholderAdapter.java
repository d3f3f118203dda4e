/*
 * Shows cardholder names as a single-selection list. Tapping a row toggles that item and clears
 * every other one. It then reports the chosen name to the listener, or an empty string when the
 * tap cleared the selection. Selection state lives in the items list shared with the caller, and
 * notifyDataSetChanged redraws the rows.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.beltezo.loan.R;

import java.util.List;

/**
 * 功能：持卡人列表页数据适配器
 */

public class CardholderAdapter extends BaseAdapter {

    public Context context;
    public List<CardholderItem> items;
    public OnCardholderSelectedListener listener;

    public CardholderAdapter(Context context, List<CardholderItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setListener(OnCardholderSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the list changes.
        return position;
    }

    public static class ViewHolder {
        public TextView nameText;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled: a view is inflated only when none is passed in, and its TextView is
        // cached in the tag.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.loan_cardholder_list_item, parent, false);
            holder.nameText = (TextView) view.findViewById(R.id.carholder_name_tv);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.nameText.setText(items.get(position).name);
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                for (int i = 0; i < items.size(); i++) {
                    if (position != i) {
                        items.get(i).selected = false;
                    }
                }
                // The tapped slot gets a new CardholderItem with the flag flipped, so the caller's
                // list holds a new object there. For example, tapping B while it is selected
                // leaves nothing selected and sends "".
                items.set(position,
                        new CardholderItem(items.get(position).name, !items.get(position).selected));
                if (null != listener && items.get(position).selected) {
                    listener.onSelected(items.get(position).name);
                } else if (null != listener) {
                    listener.onSelected("");
                }
                notifyDataSetChanged();
            }
        });
        return view;
    }

    public interface OnCardholderSelectedListener {
        public void onSelected(String cardholderName);
    }
}
