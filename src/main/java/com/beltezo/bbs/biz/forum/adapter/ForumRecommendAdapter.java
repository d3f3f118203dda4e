/*
 * Feeds a RecyclerView with recommended forum threads and picks each row's layout from the item's
 * own itemViewType field: 2 gives a big-thumbnail row, 1 a small-thumbnail row, and 6 a header
 * title row that is inflated but never filled. The two bind methods read the ThreadItem at the
 * adapter position. Each queues a Coil image request into the holder's preview view with a
 * placeholder, fills the text views, and sets a root click listener that hands the position and
 * item to the shared ThreadClickListener.
 */
package com.beltezo.bbs.biz.forum.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import coil.request.ImageRequest;

import com.beltezo.bbs.R;
import com.beltezo.bbs.biz.forum.model.ThreadItem;

import java.util.List;

import unnamed.BaseApplication;
import unnamed.ThreadClickListener;
import unnamed.ImageLoaderProvider;

/**
 * Description: 推荐帖子适配器 <br/>
 */
public class ForumRecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;//上下文
    public LayoutInflater inflater;
    /**
     * The list is stored as given, not copied. getItemCount, getItemViewType and both bind methods
     * read it directly.
     */
    public List<ThreadItem> items;//帖子
    /**
     * Invoked with the bound position and item when the root view of a thumbnail row is clicked.
     */
    public ThreadClickListener listener;//帖子点击事件

    /**
     * The inflater is built once from the given context and reused for every row that
     * onCreateViewHolder creates.
     */
    public ForumRecommendAdapter(Context context, List<ThreadItem> list, ThreadClickListener listener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = list;
        this.listener = listener;
    }

    /**
     * The data decides the layout. An item whose itemViewType is 2 is later inflated as a
     * big-thumbnail row and bound by bindBigThumb.
     */
    @Override
    public int getItemViewType(int position) {
        return items.get(position).itemViewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type other than 2, 1 or 6.
        RecyclerView.ViewHolder viewHolder = null;
        //大图帖子
        if (2 == viewType) {
            View rootView = inflater.inflate(R.layout.forum_thread_with_big_thumb_item, parent, false);
            viewHolder = new BigThumbHolder(rootView);
            //右缩略图帖子
        } else if (1 == viewType) {
            View rootView = inflater.inflate(R.layout.forum_thread_with_small_item, parent, false);
            viewHolder = new SmallThumbHolder(rootView);
            //标题
        } else if (6 == viewType) {
            View rootView = inflater.inflate(R.layout.forum_detail_recommend_head_title, parent, false);
            // The header holder keeps no view references, and onBindViewHolder has no branch for
            // type 6, so the title layout is shown exactly as inflated.
            viewHolder = new HeadTitleHolder(rootView);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Returns at once for a null holder.
        if (null == holder) {
            return;
        }

        // Dispatches on the holder's own view type rather than re-reading the item. The casts
        // match the holder classes that onCreateViewHolder makes for types 2 and 1, and any other
        // type gets no binding.
        int itemViewType = holder.getItemViewType();
        if (2 == itemViewType) {
            bindBigThumb(((BigThumbHolder) holder), position);
        } else if (1 == itemViewType) {
            bindSmallThumb(((SmallThumbHolder) holder), position);
        }
    }

    public final void bindBigThumb(BigThumbHolder holder, final int position) {
        // The item is captured as final, so the click listener below reports the item that was
        // bound together with the position it was bound at.
        final ThreadItem item = items.get(position);

        int placeHolderId = com.zenlanix.lib.base.R.drawable.forum_thread_big_thumb_placeholder;
        String thumbUrl = item.thumbUrl;
        // Coil loads thumbUrl asynchronously into the preview view and shows the big-thumb
        // placeholder meanwhile. The URL is passed to the request unchanged, even when empty.
        ImageLoaderProvider.get(holder.itemView.getContext()).enqueue(new ImageRequest.Builder(holder.itemView.getContext())
                .placeholder(placeHolderId)
                .data(thumbUrl)
                .target(BigThumbHolder.getPreviewView(holder)).build());
        // A null or empty title hides the title view entirely instead of leaving a blank line; the
        // text is still set right after.
        BigThumbHolder.getTitleView(holder).setVisibility(TextUtils.isEmpty(item.title) ? View.GONE : View.VISIBLE);
        BigThumbHolder.getTitleView(holder).setText(item.title);
        // Null or empty fields become empty strings, so a recycled row never keeps text left from
        // a previous item.
        BigThumbHolder.getTagView(holder).setText(TextUtils.isEmpty(item.userName) ? "" : item.userName);
        // The view count is shown with a string resource prepended: a viewNum of "120" becomes
        // that prefix followed by 120. With no count the field is blank rather than showing the
        // bare prefix.
        BigThumbHolder.getViewNumberView(holder).setText(TextUtils.isEmpty(item.viewNum) ? "" : BaseApplication.application.getString(R.string.bbs_common_res_id_29) + item.viewNum);
        BigThumbHolder.getViewTimeView(holder).setText(!TextUtils.isEmpty(item.viewTime) ? item.viewTime : "");

        //广告
        BigThumbHolder.getTagView(holder).setBackgroundResource(R.drawable.forum_tag_ad_shape);

        // Big-thumbnail rows always hide their divider, while small-thumbnail rows leave the
        // divider as the layout sets it.
        BigThumbHolder.getDividerView(holder).setVisibility(View.GONE);
        // A new listener is set on each bind and replaces the one from the row's previous use. It
        // reports the position as it stood at bind time.
        BigThumbHolder.getRootView(holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onThreadClick(position, item);
            }
        });
    }

    /**
     * Fills a small-thumbnail row the same way as bindBigThumb but with the small placeholder, and
     * it does not touch the tag background or the divider.
     */
    public final void bindSmallThumb(SmallThumbHolder holder, final int position) {
        final ThreadItem item = items.get(position);
        int placeHolderId = com.zenlanix.lib.base.R.drawable.forum_thread_small_placeholder;
        ImageLoaderProvider.get(holder.itemView.getContext()).enqueue(new ImageRequest.Builder(holder.itemView.getContext())
                .placeholder(placeHolderId)
                .data(item.thumbUrl)
                .target(SmallThumbHolder.getPreviewView(holder)).build());
        SmallThumbHolder.getTitleView(holder).setVisibility(TextUtils.isEmpty(item.title) ? View.GONE : View.VISIBLE);
        SmallThumbHolder.getTitleView(holder).setText(item.title);
        SmallThumbHolder.getTagView(holder).setText(TextUtils.isEmpty(item.userName) ? "" : item.userName);
        SmallThumbHolder.getViewNumberView(holder).setText(TextUtils.isEmpty(item.viewNum) ? "" : BaseApplication.application.getString(R.string.bbs_common_res_id_29) + item.viewNum);
        SmallThumbHolder.getViewTimeView(holder).setText(!TextUtils.isEmpty(item.viewTime) ? item.viewTime : "");

        SmallThumbHolder.getRootView(holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onThreadClick(position, item);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts every item, header-title rows included, so adapter positions are indexes into
        // items.
        return items.size();
    }

    /**
     * Looks up the row's child views once by id so that binding does not search the view tree
     * again. Both thumbnail layouts are searched with the same ids, so each layout must define
     * them.
     */
    public class BigThumbHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView tagView;
        public TextView viewNumberView;
        public TextView viewTimeView;
        public ImageView previewView;
        public View dividerView;
        public View rootView;

        public BigThumbHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            titleView = (TextView) rootView.findViewById(R.id.title_tv);
            tagView = (TextView) rootView.findViewById(R.id.tag_tv);
            viewNumberView = (TextView) rootView.findViewById(R.id.view_number_tv);
            viewTimeView = (TextView) rootView.findViewById(R.id.view_time_tv);
            previewView = (ImageView) rootView.findViewById(R.id.preview_iv);
            dividerView = rootView.findViewById(R.id.divider_line);
        }

        /**
         * Static accessors that return the holder's fields; bindBigThumb reads views only through
         * them.
         */
        public static ImageView getPreviewView(BigThumbHolder holder) {
            return holder.previewView;
        }

        public static TextView getTagView(BigThumbHolder holder) {
            return holder.tagView;
        }

        public static TextView getTitleView(BigThumbHolder holder) {
            return holder.titleView;
        }

        public static View getRootView(BigThumbHolder holder) {
            return holder.rootView;
        }

        public static TextView getViewNumberView(BigThumbHolder holder) {
            return holder.viewNumberView;
        }

        public static TextView getViewTimeView(BigThumbHolder holder) {
            return holder.viewTimeView;
        }

        public static View getDividerView(BigThumbHolder holder) {
            return holder.dividerView;
        }
    }

    /**
     * Same view lookups as BigThumbHolder, run against the small-thumbnail layout.
     */
    public class SmallThumbHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView tagView;
        public TextView viewNumberView;
        public TextView viewTimeView;
        public ImageView previewView;
        public View dividerView;
        public View rootView;

        public SmallThumbHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            titleView = (TextView) rootView.findViewById(R.id.title_tv);
            tagView = (TextView) rootView.findViewById(R.id.tag_tv);
            viewNumberView = (TextView) rootView.findViewById(R.id.view_number_tv);
            viewTimeView = (TextView) rootView.findViewById(R.id.view_time_tv);
            previewView = (ImageView) rootView.findViewById(R.id.preview_iv);
            dividerView = rootView.findViewById(R.id.divider_line);
        }

        public static TextView getTagView(SmallThumbHolder holder) {
            return holder.tagView;
        }

        public static TextView getTitleView(SmallThumbHolder holder) {
            return holder.titleView;
        }

        public static View getRootView(SmallThumbHolder holder) {
            return holder.rootView;
        }

        public static TextView getViewNumberView(SmallThumbHolder holder) {
            return holder.viewNumberView;
        }

        public static TextView getViewTimeView(SmallThumbHolder holder) {
            return holder.viewTimeView;
        }

        public static ImageView getPreviewView(SmallThumbHolder holder) {
            return holder.previewView;
        }
    }

    /**
     * Wraps the header-title row without keeping any child views.
     */
    public class HeadTitleHolder extends RecyclerView.ViewHolder {
        public HeadTitleHolder(View itemView) {
            super(itemView);
        }
    }
}
