/*
 * List adapter that shows FocusArticle items as hot post rows with title, author, category and
 * view count. A new row gets a HotPostViewHolder holding its four text views, stored as the view's
 * tag and read back when the row is recycled. The holder's fields are reached through static
 * getters and setters that take the holder as their first argument. Every item reports id 0.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beltezo.R;

public class HotPostListAdapter extends BaseListAdapter<FocusArticle> {

    public HotPostListAdapter(Context context){
        // The resource id is 0 because createView always inflates its own fixed layout.
        super(context, 0);
    }

    @Override
    public View createView(int position, View convertView, ViewGroup parent, int viewType) {
        HotPostViewHolder viewHolder = null;
        FocusArticle hotPost = getItem(position);
        if (convertView == null) {
            // Inflated without a parent; the returned view is the row itself.
            convertView = getInflater().inflate(R.layout.hot_post_list_item_v12, null, false);
            viewHolder = new HotPostViewHolder();

            // The static setters store each found text view in the holder's matching field.
            HotPostViewHolder.setTitleView(viewHolder, (TextView) convertView.findViewById(R.id.hot_post_title));
            HotPostViewHolder.setAuthorView(viewHolder, (TextView) convertView.findViewById(R.id.hot_post_author));
            HotPostViewHolder.setCategoryView(viewHolder, (TextView) convertView.findViewById(R.id.hot_post_category));
            HotPostViewHolder.setViewCountView(viewHolder, (TextView) convertView.findViewById(R.id.hot_post_view_num));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (HotPostViewHolder) convertView.getTag();
        }

        // Runs for new and recycled rows alike, so a recycled row never keeps another item's text.
        HotPostViewHolder.getTitleView(viewHolder).setText(hotPost.getTitle());
        HotPostViewHolder.getAuthorView(viewHolder).setText(hotPost.getAuthor());
        HotPostViewHolder.getCategoryView(viewHolder).setText(hotPost.getCategory());
        // The count follows a string resource prefix with nothing between them, so a prefix P and
        // a count of 15 display P15; the text comes from the application, not the adapter's
        // context.
        HotPostViewHolder.getViewCountView(viewHolder).setText(BaseApplication.application.getString(R.string.HotPostListAdapter_res_id_0) + hotPost.getViewCount());
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        // Ids are constant, so they cannot tell rows apart.
        return 0;
    }

    /**
     * Holds one row's four text views so recycling skips the findViewById lookups.
     */
    public static final class HotPostViewHolder {
        public TextView titleView;
        public TextView authorView;
        public TextView categoryView;
        public TextView viewCountView;

        /**
         * Each static accessor just reads or writes one field of the given holder.
         */
        public static TextView getAuthorView(HotPostViewHolder __this__) {
            return __this__.authorView;
        }

        public static TextView getCategoryView(HotPostViewHolder __this__) {
            return __this__.categoryView;
        }

        public static TextView getTitleView(HotPostViewHolder __this__) {
            return __this__.titleView;
        }

        public static TextView getViewCountView(HotPostViewHolder __this__) {
            return __this__.viewCountView;
        }

        public static void setAuthorView(HotPostViewHolder __this__, TextView textView) {
            __this__.authorView = textView;
        }

        public static void setCategoryView(HotPostViewHolder __this__, TextView textView) {
            __this__.categoryView = textView;
        }

        public static void setTitleView(HotPostViewHolder __this__, TextView textView) {
            __this__.titleView = textView;
        }

        public static void setViewCountView(HotPostViewHolder __this__, TextView textView) {
            __this__.viewCountView = textView;
        }
    }
}
