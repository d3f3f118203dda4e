/*
 * A wheel adapter over String items that draws each entry from a centre-gravity item layout
 * holding one TextView. getView reuses the view it is given, along with that view's tagged
 * ViewHolder. Otherwise it inflates a new row and stores the TextView in a holder tag. In both
 * cases it then sets the item's text.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.beltezo.trans.R;

public class GravityCenterWheelAdapter extends ArrayWheelAdapter<String> {
    public LayoutInflater inflater;

    public GravityCenterWheelAdapter(Context context) {
        super(context, R.layout.add_trans_wheelview_simple_item_gravity_center);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public String getItemText(int position) {
        return getItem(position);
    }

    @Override
    public View getView(int index, View view, ViewGroup group) {
        View itemView = null;
        ViewHolder holder = null;
        // A recycled view must carry the ViewHolder tag, which is set only in the else branch
        // below.
        if (view != null) {
            holder = (ViewHolder) view.getTag();
            itemView = view;
        } else {
            holder = new ViewHolder();
            itemView = inflater.inflate(getItemResource(), null, false);
            holder.nameText = (TextView) itemView.findViewById(R.id.name);
            // The colour is applied once, at inflation, so reused rows keep it without setting it
            // again.
            holder.nameText.setTextColor(ContextCompat.getColor(context, com.beltezo.widget.R.color.color_on_surface_33));
            itemView.setTag(holder);
        }
        String item = getItem(index);
        holder.nameText.setText(item);
        return itemView;
    }

    @Override
    public int getItemsCount() {
        return getItems().size();
    }

    public class ViewHolder {
        public TextView nameText;
    }
}
