package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beltezo.book.db.model.ProjectVo;
import com.beltezo.trans.R;

/**
 * Wheel adapter showing ProjectVo names; each row's id is the project's own id.
 */
public class ProjectWheelAdapter extends ArrayWheelAdapter<ProjectVo> {

    public class ViewHolder {
        public TextView nameView;
    }

    public int layoutResId;
    public LayoutInflater inflater;

    public ProjectWheelAdapter(Context context, int layoutResId) {
        super(context, layoutResId);

        this.layoutResId = layoutResId;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public String getItemText(int position) {
        return getItem(position).getName();
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ProjectVo item = getItem(position);
        ViewHolder holder;
        if(null == convertView) {
            holder = new ViewHolder();
            // With a null root, layout params in the row layout are not applied against a parent.
            convertView = inflater.inflate(layoutResId,null, false);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            // The holder is stored as the tag so recycled rows skip findViewById. Every
            // convertView passed in must have been built here.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.nameView.setText(item.getName());

        return convertView;
    }

    @Override
    public int getItemsCount() {
        return getItems().size();
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).getId();
    }
}
