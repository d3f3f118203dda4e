/*
 * Wheel adapter that shows IconItem entries as rows, each with an optional icon and a name,
 * inflated from the layout id given to the constructor.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.beltezo.overtimebook.R;

public class IconListAdapter extends ArrayWheelAdapter<IconListAdapter.IconItem> {

    public LayoutInflater inflater;

    public int layoutResId;

    public IconListAdapter(Context context, int resourceId) {
        super(context, resourceId);
        this.layoutResId = resourceId;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public long getItemId(int position) {
        // Ids are simply positions, so they do not follow items when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent; the holder saved as the tag spares recycled rows another
            // findViewById.
            convertView = inflater.inflate(layoutResId, null, false);
            holder = new ItemViewHolder();
            holder.iconView = (ImageView) convertView.findViewById(R.id.icon);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }
        IconItem item = getItem(position);
        // Resource id 0 means no icon, so the view is hidden. Both branches set visibility because
        // a recycled row may carry the previous item's state.
        if (item.iconRes == 0) {
            holder.iconView.setVisibility(View.GONE);
        } else {
            holder.iconView.setVisibility(View.VISIBLE);
            holder.iconView.setImageResource(item.iconRes);
        }
        holder.nameView.setText(item.name);
        return convertView;
    }

    public static class IconItem {
        @DrawableRes
        public int iconRes;

        public String secondary;

        public String name;

        /**
         * Only the name is set here; iconRes stays 0, so the icon is hidden until a resource is
         * assigned.
         */
        public IconItem(String name) {
            this.name = name;
        }
    }

    public static class ItemViewHolder {
        public ImageView iconView;

        public TextView nameView;
    }
}
