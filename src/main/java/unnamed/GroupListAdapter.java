/*
 * Feeds a list of group beans into an Android list view, showing each group's name and icon.
 * getView reuses row views through a holder kept in the view tag, and each bind asks the shared
 * image loader to load the group's icon into the row's circle image.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import coil.request.ImageRequest;

import com.beltezo.bbs.biz.forum.model.GroupBean;
import com.beltezo.bbs.biz.forum.widget.GroupItemView;
import com.beltezo.widget.imageview.CircleImageView;

import java.util.List;

public class GroupListAdapter extends BaseAdapter {
    public List<GroupBean> groups;
    public Context mContext;

    public GroupListAdapter(Context context, List<GroupBean> list) {
        this.groups = list;
        this.mContext = context;
    }

    @Override // android.widget.Adapter
    public GroupBean getItem(int i) {
        return this.groups.get(i);
    }

    /**
     * Keeps the caller's list by reference and tells the attached view to re-read the count and
     * rows.
     */
    public void setGroups(List<GroupBean> list) {
        this.groups = list;
        notifyDataSetChanged();
    }

    @Override // android.widget.Adapter
    public int getCount() {
        return this.groups.size();
    }

    @Override // android.widget.Adapter
    public long getItemId(int i) {
        // Row ids come from the bean's id, so an id follows its group rather than its position.
        return getItem(i).getId();
    }

    @Override // android.widget.Adapter
    public View getView(int i, View view, ViewGroup viewGroup) {
        View convertView;
        GroupViewHolder groupViewHolder;
        GroupBean item = getItem(i);
        // A new GroupItemView and holder are built only when no row is offered for reuse; a
        // recycled row must carry the holder set here in its tag.
        if (view == null) {
            GroupItemView groupItemView = new GroupItemView(this.mContext);
            groupViewHolder = new GroupViewHolder(groupItemView.getIconView(), groupItemView.getTitleView());
            convertView = groupItemView;
            convertView.setTag(groupViewHolder);
        } else {
            convertView = view;
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        groupViewHolder.titleView.setText(item.getName());
        // The request is enqueued on every bind, recycled rows included, so a reused row's icon is
        // reloaded for its current item.
        ImageLoaderProvider.imageLoader(this.mContext).enqueue(new ImageRequest.Builder(this.mContext).target(groupViewHolder.iconView).data(item.getIcon()).build());
        return convertView;
    }

    public static final class GroupViewHolder {
        public CircleImageView iconView;
        public TextView titleView;

        public GroupViewHolder(CircleImageView circleImageView, TextView textView) {
            this.iconView = circleImageView;
            this.titleView = textView;
        }
    }
}
