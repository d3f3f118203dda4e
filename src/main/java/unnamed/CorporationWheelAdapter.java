/*
 * Feeds CorporationVo items to a wheel through ArrayWheelAdapter, taking each row's id and text
 * from the item and building row views from the adapter's layout resource. Views are recycled: a
 * new view gets a ViewHolder stored in its tag, and a reused view has that holder read back.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beltezo.book.db.model.CorporationVo;
import com.beltezo.trans.R;

public class CorporationWheelAdapter extends ArrayWheelAdapter<CorporationVo> {

    public LayoutInflater inflater;

    public CorporationWheelAdapter(Context context) {
        super(context, R.layout.add_trans_wheelview_simple_item_gravity_center);
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public long getItemId(int i) {
        return getItem(i).getId();
    }

    @Override
    public String getItemText(int i) {
        return getItem(i).getName();
    }

    @Override
    public View getItemView(int i, View v, ViewGroup vg) {
        ViewHolder viewHolder;
        CorporationVo vo = getItem(i);
        // A recycled view must have come from this method, since its tag is cast to ViewHolder
        // without a check.
        if (v == null) {
            viewHolder = new ViewHolder();
            // attachToRoot is false so the parent's layout params apply while the caller decides
            // where the view is added.
            v = inflater.inflate(getLayoutRes(), vg, false);
            viewHolder.nameView = (TextView) v.findViewById(R.id.name);
            v.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) v.getTag();
        }
        viewHolder.nameView.setText(vo.getName());
        return v;
    }

    /**
     * Caches the name TextView so rebinding a recycled row skips findViewById.
     */
    public static class ViewHolder {
        public TextView nameView;

        public ViewHolder() {
        }
    }
}
