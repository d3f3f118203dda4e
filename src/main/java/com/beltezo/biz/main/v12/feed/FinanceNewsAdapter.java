/*
 * Binds a list of MessageItem objects to rows: type 1 items are CardMessage news cards, and items
 * of any other type are bound as a TextMessage footer whose code drives the footer animation. A
 * single footerState object is created lazily and appended at the end of the list.
 * updateNetworkFooter switches it between a loading state (code 1, no text) and a no-network state
 * (code 3, with text). footerLayout keeps the most recently inflated footer view, which
 * showFooterLoading and getFooterDuration use directly. setItems stores the caller's list itself,
 * so changes the activity makes to that list show here once it notifies.
 */
package com.beltezo.biz.main.v12.feed;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import coil.request.ImageRequest;

import com.beltezo.R;
import com.beltezo.biz.main.mainhiddenboard.MainNewsFooterLayout;
import com.beltezo.vendor.router.MRouter;
import com.beltezo.widget.imageview.CircleImageView;
import com.beltezo.widget.imageview.RoundCornerImageView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AccountBookManager;
import unnamed.AdReporter;
import unnamed.BaseApplication;
import unnamed.ForumEventStat;
import unnamed.CollectionUtilsKt;
import unnamed.ImageLoaderProvider;
import unnamed.MessageItem;

public class FinanceNewsAdapter extends RecyclerView.Adapter {

    /**
     * Empty until setItems is called; after that it is the caller's list, not a copy.
     */
    private List<MessageItem> items = new ArrayList<>();
    /**
     * The single footer entry; because the same object is reused, contains and indexOf can find it
     * in items.
     */
    private MessageItem.TextMessage footerState;
    /**
     * Holds only the footer view created most recently; each new footer view replaces it.
     */
    private MainNewsFooterLayout footerLayout;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Matches getItemViewType: type 1 inflates a news row, and every other type inflates the
        // footer layout.
        if (viewType == 1) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(com.beltezo.bbs.R.layout.home_flow_list_item_news_layout, parent, false);
            return new ItemViewHolder(itemView);
        } else {
            footerLayout = (MainNewsFooterLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.main_news_footer_layout, parent, false);
            return new FooterViewHolder(footerLayout);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MessageItem item = items.get(position);
        // Each branch casts by type, so a type 1 item must be a CardMessage and any other item a
        // TextMessage.
        if (item.getType() == 1) {
            ItemViewHolder viewHolder = (ItemViewHolder) holder;
            MessageItem.CardMessage discoverItem = (MessageItem.CardMessage) item;
            // Fields are shown as the activity's conversion filled them: imageUrl fills the tag
            // text, linkUrl fills the number text, subtitle is the photo URL and content is the
            // avatar URL.
            viewHolder.titleView.setText(discoverItem.title);
            viewHolder.tagView.setText(discoverItem.imageUrl);
            viewHolder.numView.setText(discoverItem.linkUrl);
            // Both cases set visibility because holders are recycled; otherwise a row could keep
            // the hidden or shown state of an earlier item.
            if (TextUtils.isEmpty(discoverItem.subtitle)) {
                viewHolder.photoView.setVisibility(View.GONE);

            } else {
                viewHolder.photoView.setVisibility(View.VISIBLE);
                loadImage(viewHolder.photoView, discoverItem.subtitle, com.zenlanix.lib.base.R.drawable.forum_thread_small_placeholder, com.zenlanix.lib.base.R.drawable.forum_thread_small_placeholder);
            }
            if (TextUtils.isEmpty(discoverItem.content)) {
                viewHolder.avatarLayout.setVisibility(View.GONE);
            } else {
                viewHolder.avatarLayout.setVisibility(View.VISIBLE);
                loadImage(viewHolder.avatarView, discoverItem.content, com.zenlanix.lib.base.R.drawable.icon_account_avatar_v12, com.zenlanix.lib.base.R.drawable.icon_account_avatar_v12);
            }
            viewHolder.vipIV.setVisibility(discoverItem.dismissible ? View.VISIBLE : View.GONE);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the click by style and tag, then opens the forum detail route with
                    // buttonText as its url.
                    reportClick(discoverItem.style, discoverItem.tag);
                    MRouter.get().build("/forum/detail").withString("url", discoverItem.buttonText).navigation();
                }
            });
        } else {
            MessageItem.TextMessage textMessage = (MessageItem.TextMessage) item;
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            // Code 1 starts the loading animation, 2 resumes it and 3 hides it; any other code
            // leaves the animation as it is.
            if (textMessage.getCode() == 1) {
                footerViewHolder.footerLayout.startLoading();
            } else if (textMessage.getCode() == 2) {
                footerViewHolder.footerLayout.resumeAnimation();
            } else if (textMessage.getCode() == 3) {
                footerViewHolder.footerLayout.hideLoading();
            }
            // This default title is used when the footer has no text, as in the loading state.
            String title = "正在为您加载";
            if (!TextUtils.isEmpty(textMessage.getText())) {
                title = textMessage.getText();
            }
            footerViewHolder.titleView.setText(title);
            footerViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getFooterCallback();
                }
            });

        }
    }

    private FooterCallback getFooterCallback() {
        return null;
    }

    /**
     * Builds a Coil request that shows placeholderRes while loading and errorRes on failure, then
     * enqueues it on the loader from ImageLoaderProvider, so the image arrives asynchronously.
     */
    public final void loadImage(ImageView imageView, Object uri, @DrawableRes int placeholderRes, @DrawableRes int errorRes) {
        ImageRequest request = new ImageRequest.Builder(imageView.getContext())
                .data(uri)
                .target(imageView)
                .placeholder(placeholderRes)
                .error(errorRes)
                .build();
        ImageLoaderProvider.get(imageView.getContext()).enqueue(request);
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setItems(List<MessageItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public static class FooterViewHolder extends RecyclerView.ViewHolder {

        private MainNewsFooterLayout footerLayout;
        private TextView titleView;

        public FooterViewHolder(MainNewsFooterLayout itemView) {
            super(itemView);
            footerLayout = itemView;
            titleView = itemView.findViewById(R.id.news_footer_title);
        }
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        RoundCornerImageView photoView;
        TextView titleView;
        View avatarLayout;
        CircleImageView avatarView;
        ImageView vipIV;
        TextView tagView;
        TextView numView;
        View dividerView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.photo_iv);
            titleView = itemView.findViewById(R.id.title_tv);
            avatarLayout = itemView.findViewById(com.beltezo.bbs.R.id.avatar_layout);
            avatarView = itemView.findViewById(R.id.avatar_iv);
            vipIV = itemView.findViewById(R.id.vip_iv);
            tagView = itemView.findViewById(com.beltezo.trans.R.id.tag_tv);
            numView = itemView.findViewById(com.beltezo.bbs.R.id.num_tv);
            dividerView = itemView.findViewById(R.id.divider);
        }
    }

    public static interface FooterCallback {
    }

    /**
     * 更新底部网络异常提示
     */
    public void updateNetworkFooter(boolean isNetworkError) {
        // Does nothing on an empty list, so the footer is only ever added below existing rows. For
        // example, after a page of 10 cards, a call with false appends the footer at index 10 with
        // code 1. A later call with true turns it into the no-network text with code 3, and a call
        // with false after that clears the text and sets code 1 again.
        if (CollectionUtilsKt.isEmptyCollection(items)) return;
        if (null == footerState) {
            footerState = new MessageItem.TextMessage();
        }
        // An error report while the footer already has code 3 is ignored, so the no-network state
        // is not rebound again.
        if (isNetworkError && footerState.getCode() == 3) {
            return;
        }
        // When the footer is already in the list, it changes only if its state differs, judged by
        // whether its text is set, and only that row is rebound.
        if (items.contains(footerState)) {
            if (isNetworkError && TextUtils.isEmpty(footerState.getText())) {
                footerState.setCode(3);
                footerState.setText(BaseApplication.application.getString(com.zenlanix.lib.base.R.string.show_no_network));
                notifyItemChanged(items.indexOf(footerState));
            }
            if (!isNetworkError && !TextUtils.isEmpty(footerState.getText())) {
                footerState.setText(null);
                footerState.setCode(1);
                notifyItemChanged(items.indexOf(footerState));
            }
        } else {
            // Otherwise the footer is appended at the end of the list in the requested state.
            if (isNetworkError) {
                footerState.setText(BaseApplication.application.getString(com.zenlanix.lib.base.R.string.show_no_network));
                footerState.setCode(3);
            } else {
                footerState.setText(null);
                footerState.setCode(1);
            }
            items.add(footerState);
            notifyItemInserted(items.indexOf(footerState));
        }
    }

    /**
     * Only resumes the animation on the last created footer view; it changes neither footerState
     * nor the list.
     */
    public void showFooterLoading() {
        if (null == footerState) {
            footerState = new MessageItem.TextMessage();
        }
        if (null != footerLayout) {
            footerLayout.resumeAnimation();
        }
    }

    public Long getFooterDuration() {
        // Uses the footer view's animator duration once a footer view exists, and 1080 ms before
        // that.
        return null != footerLayout ? footerLayout.getAnimatorDuration() : 1080L;
    }

    private void reportClick(int tid, String id) {
        // Items with tid 0, which are logged with an "adv_" prefix during conversion, are reported
        // through AdReporter with their id. All other items go to ForumEventStat with the tid and
        // the current account book's id.
        if (tid == 0) {
            AdReporter.reportClick("XKBB", id, "1");
        } else {
            ForumEventStat.report("click", tid + "", "理财资讯", AccountBookManager.getInstance().getCurrentBook().getBookId());
        }
    }
}
