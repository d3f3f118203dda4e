/*
 * Binds hot-post items to list rows and reuses row views through a holder stored in each view's
 * tag. getView inflates the row layout only when no recycled view is given. It then caches the
 * four text views in a HotPostViewHolder and fills them from the item at that position.
 */
package com.beltezo.biz.message;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beltezo.BaseApplication;
import com.beltezo.R;
import com.beltezo.adapter.ArrayAdapter;

public class HotPostListAdapter extends ArrayAdapter<HotPostItem> {

    @Override
    public View getView(int position, View convertView, ViewGroup parent, int viewType) {
        HotPostItem hotPostItem = getItem(position);
        HotPostViewHolder hotPostViewHolder;
        if (convertView == null) {
            // With a null parent, the layout_ attributes on the row's root element are ignored.
            convertView = getInflater().inflate(R.layout.hot_post_list_item, null, false);
            hotPostViewHolder = new HotPostViewHolder();
            HotPostViewHolder.setTitle(hotPostViewHolder, (TextView) convertView.findViewById(R.id.hot_post_title));
            HotPostViewHolder.setAuthor(hotPostViewHolder, (TextView) convertView.findViewById(R.id.hot_post_author));
            HotPostViewHolder.setCategory(hotPostViewHolder, (TextView) convertView.findViewById(R.id.hot_post_category));
            HotPostViewHolder.setViewNum(hotPostViewHolder, (TextView) convertView.findViewById(R.id.hot_post_view_num));
            convertView.setTag(hotPostViewHolder);
        } else {
            // A view recycled from this adapter carries the holder set when it was first inflated,
            // so the findViewById lookups are skipped.
            hotPostViewHolder = (HotPostViewHolder) convertView.getTag();
        }
        HotPostViewHolder.getTitle(hotPostViewHolder).setText(hotPostItem.getTitle());
        HotPostViewHolder.getAuthor(hotPostViewHolder).setText(hotPostItem.getAuthor());
        HotPostViewHolder.getCategory(hotPostViewHolder).setText(hotPostItem.getCategory());
        // The view count is joined by string concatenation after a prefix read from string
        // resources through the application context.
        HotPostViewHolder.getViewNum(hotPostViewHolder).setText(BaseApplication.context.getString(R.string.HotPostListAdapter_res_id_0) + hotPostItem.getViewNum());
        return convertView;
    }


    @Override
    public long getItemId(int position) {
        // Every position reports id 0, so items cannot be told apart by id.
        return 0;
    }

    protected HotPostListAdapter() {
        super(null, 0);
    }

    /**
     * Plain holder for the four row text views. Its static getters and setters only read and write
     * its public fields.
     */
    public static final class HotPostViewHolder {
        public TextView title, author, category, viewNum;

        public HotPostViewHolder() {
        }

        public static TextView getAuthor(HotPostViewHolder hotPostViewHolder) {
            return hotPostViewHolder.author;
        }

        public static TextView getCategory(HotPostViewHolder hotPostViewHolder) {
            return hotPostViewHolder.category;
        }

        public static TextView getTitle(HotPostViewHolder hotPostViewHolder) {
            return hotPostViewHolder.title;
        }

        public static TextView getViewNum(HotPostViewHolder hotPostViewHolder) {
            return hotPostViewHolder.viewNum;
        }

        public static void setAuthor(HotPostViewHolder holder, TextView textView) {
            holder.author = textView;
        }

        public static void setCategory(HotPostViewHolder holder, TextView textView) {
            holder.category = textView;
        }

        public static void setTitle(HotPostViewHolder holder, TextView textView) {
            holder.title = textView;
        }

        public static void setViewNum(HotPostViewHolder holder, TextView textView) {
            holder.viewNum = textView;
        }
    }
}
