package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beltezo.R;

/**
 * List adapter of the message centre's hot topics: one row per FocusArticle, showing its title.
 */
public class HotTopicAdapter extends BaseListAdapter<FocusArticle> {

    public HotTopicAdapter(Context context) {
        super(context, 0);
    }

    @Override
    public View createView(int position, View convertView, ViewGroup parent, int viewType) {
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.hot_topic_list_item_v12, parent, false);
        }
        ((TextView) convertView).setText(getItem(position).getTitle());
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
