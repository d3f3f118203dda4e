/*
 * List adapter that shows each HelpItem as a one-line row with its name, inflating a row only when
 * none is recycled and reaching its TextView through a ViewHolder stored in the row's tag.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beltezo.bbs.R;

public class HelpItemAdapter extends BaseListAdapter<HelpItem> {
    public LayoutInflater inflater6;

    public static class ViewHolder {
        public TextView nameText;

        public ViewHolder() {
        }
    }

    public HelpItemAdapter(Context context) {
        // The layout id passed up is 0; createView inflates the row layout by its own resource id.
        super(context, 0);
        this.inflater6 = LayoutInflater.from(context);
    }

    @Override
    public View createView(int i, View convertView, ViewGroup parent, int viewType) {
        ViewHolder holder;
        // Only a fresh row is inflated and has its holder attached; a recycled row must already
        // carry a holder in its tag, or the cast below fails.
        if (convertView == null) {
            convertView = this.inflater6.inflate(R.layout.forum_help_item, parent, false);
            holder = new ViewHolder();
            holder.nameText = convertView.findViewById(R.id.help_item_name_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        HelpItem item = getItem(i);
        // A null item leaves the recycled row showing whatever name it held before.
        if (item != null) {
            holder.nameText.setText(item.getName());
        }

        return convertView;
    }

    @Override
    public long getItemId(int i) {
        // Row ids are just positions, so they change when items move.
        return i;
    }
}
