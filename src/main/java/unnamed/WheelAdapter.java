/*
 * Wheel adapter over AccountGroupVo items that shows each group's name, right-aligned, in a row
 * inflated from the given layout. The count, ids and texts all come from the superclass's items.
 * Rows are recycled through a ViewHolder stored as the view's tag.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltezo.book.db.model.AccountGroupVo;
import com.beltezo.trans.R;

public class WheelAdapter extends ArrayWheelAdapter<AccountGroupVo> {
    public LayoutInflater inflater;
    public int itemLayoutId;

    public WheelAdapter(Context context, int itemLayoutId) {
        super(context, itemLayoutId);
        this.itemLayoutId = itemLayoutId;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return getItems().size();
    }

    @Override
    public long getItemId(int position) {
        AccountGroupVo item = getItem(position);
        return item.getId();
    }

    @Override
    public String getItemText(int index) {
        AccountGroupVo item = getItem(index);
        return item.getName();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();

            // Inflated without a parent, so the layout parameters of the item layout's root are
            // not applied.
            convertView = inflater.inflate(itemLayoutId, null);
            // The item layout must contain views with the ids ll_wheel_simple_item and name;
            // otherwise the holder fields are null and the setGravity and setText calls below
            // fail.
            holder.layout = (LinearLayout) convertView.findViewById(R.id.ll_wheel_simple_item);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);

            convertView.setTag(holder);
        } else {
            // A recycled row already carries its holder, so no view lookups repeat here.
            holder = (ViewHolder) convertView.getTag();
        }

        AccountGroupVo item = getItem(position);
        holder.layout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);// 把项目文字设置为居右显示
        String name = item.getName();

        holder.nameView.setText(name);

        return convertView;
    }

    public class ViewHolder {
        public LinearLayout layout;
        public TextView nameView;
    }

}
