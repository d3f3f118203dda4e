package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.beltezo.bbs.biz.forum.model.TopicBean;
import com.beltezo.bbs.biz.forum.widget.TopicItemView;

import java.util.List;

/**
 * The topics a new thread can be filed under (SelectTopicActivity), one checkable row per topic,
 * as GroupListAdapter shows the groups.
 */
public class TopicListAdapter extends BaseAdapter {
    public List<TopicBean> topics;
    public Context mContext;

    public TopicListAdapter(Context context, List<TopicBean> list) {
        this.topics = list;
        this.mContext = context;
    }

    public void setTopics(List<TopicBean> list) {
        this.topics = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.topics.size();
    }

    @Override
    public TopicBean getItem(int i) {
        return this.topics.get(i);
    }

    @Override
    public long getItemId(int i) {
        return getItem(i).getId();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        TopicItemView itemView = view instanceof TopicItemView ? (TopicItemView) view : new TopicItemView(this.mContext);
        itemView.getTitleView().setText(getItem(i).getName());
        return itemView;
    }
}
