package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beltezo.book.db.model.CorporationVo;
import com.beltezo.trans.R;

/**
 * CorporationVo 列表适配器
 */
public class CorporationAdapter extends ArrayWheelAdapter<CorporationVo> {
    /**
     * Keeps the name view on the row so a recycled row skips findViewById.
     */
    public class CorporationViewHolder {
        public TextView nameView;
    }

    public int itemLayoutRes;
    public LayoutInflater inflater;

    public CorporationAdapter(Context context, int itemLayoutRes) {
        super(context, itemLayoutRes);
        this.itemLayoutRes = itemLayoutRes;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public String getItemText(int position) {
        CorporationVo item = getItem(position);
        return item.getName();
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        View view;
        CorporationVo item = getItem(position);

        CorporationViewHolder viewHolder;
        // Recycled views must come from this method, because their tag is cast to
        // CorporationViewHolder.
        if (convertView == null) {
            viewHolder = new CorporationViewHolder();
            // Inflated without a parent, so the layout params on the root of itemLayoutRes are not
            // applied.
            view = inflater.inflate(itemLayoutRes, null, false);
            viewHolder.nameView = (TextView) view.findViewById(R.id.name);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (CorporationViewHolder) view.getTag();
        }

        viewHolder.nameView.setText(item.getName());

        return view;
    }

    @Override
    public int getItemsCount() {
        return getItems().size();
    }

    /**
     * The row id is the corporation's own id.
     */
    @Override
    public long getItemId(int position) {
        return getItem(position).getId();
    }
}
