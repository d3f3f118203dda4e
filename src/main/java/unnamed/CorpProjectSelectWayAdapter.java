/*
 * Adapter for a selectable list of CorpProjectSelectWayVo items, each shown by its name in a view
 * inflated from the layout given to the constructor. Rows are reused through a holder kept in the
 * view's tag.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beltezo.model.invest.CorpProjectSelectWayVo;
import com.beltezo.trans.R;

public class CorpProjectSelectWayAdapter extends SimpleListAdapter<CorpProjectSelectWayVo> {

    public int layoutResId;
    public LayoutInflater inflater;

    public class CorpProjectViewHolder {
        public TextView nameView;
    }

    public CorpProjectSelectWayAdapter(Context context, int resource) {
        super(context, resource);
        this.layoutResId = resource;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public long getItemId(int position) {
        // Row ids come from each item's own id rather than its position.
        return getItem(position).getId();
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        CorpProjectSelectWayVo projectVo = getItem(position);
        CorpProjectViewHolder viewHolder;
        // Only a freshly inflated row gets a new holder; a recycled row reuses the holder set as
        // its tag here.
        if (convertView == null) {
            viewHolder = new CorpProjectViewHolder();
            // Inflated without a parent and not attached, so the adapter returns the view itself.
            convertView = inflater.inflate(layoutResId, null, false);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CorpProjectViewHolder) convertView.getTag();
        }
        viewHolder.nameView.setText(projectVo.getName());
        return convertView;
    }

    @Override
    public String getItemName(int position) {
        // Same text as the row's name view.
        return getItem(position).getName();
    }

    @Override
    public int getDataCount() {
        return getItems().size();
    }
}
