/*
 * Renders a sectioned share preview from a RecentRecordList using two row kinds: type 0 header
 * rows with a title and a subtitle, and transaction rows for every other type. A transaction row
 * colours its amount by the transaction's type and shows an icon. It may also show a memo with
 * clickable links, a styled tag line, and a photo loaded through Coil. Memo text is scanned with
 * URL_PATTERN, and each match gets a link icon plus a TouchableSpan that passes the matched string
 * to OnLinkClickListener. Item times serve as stable IDs.
 */
package com.beltezo.biz.share.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import coil.request.ImageRequest;
import coil.size.Scale;

import com.beltezo.trans.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.ContextDimensionsKt;
import unnamed.ImageLoaderProvider;
import unnamed.LinkIconSpan;
import unnamed.LinkTouchMovementMethod;
import com.beltezo.widget.textview.TouchableSpan;
import unnamed.PhotoFileManager;
import unnamed.RecentRecordList;
import unnamed.ScaleToMaxSideTransformation;

public class TransShareSectionPreviewAdapter extends RecyclerView.Adapter {
    public static final Pattern URL_PATTERN = Pattern
            .compile("(http://|ftp://|https://|www\\.|http://www\\.|https://www\\.|bbs\\.){1}[^\u4E00-\u9FA5\\s]*?\\.(com|net|cn|org|gov|edu|me|im)[^\u4E00-\u9FA5\\s]*");
    public RecentRecordList previewData;
    public OnLinkClickListener linkClickListener;

    /**
     * Stable IDs are enabled here, before the adapter can be attached, because RecyclerView
     * rejects the change once observers are registered.
     */
    public TransShareSectionPreviewAdapter(RecentRecordList builder) {
        this.previewData = builder;
        setHasStableIds(true);
    }

    public void setPreviewData(RecentRecordList builder) {
        this.previewData = builder;
        // Replacing the list can change any row, so every row is invalidated.
        notifyDataSetChanged();
    }

    // Prefixes every URL in the text with a link icon and makes it clickable
    public final CharSequence buildLinkedText(Context context, String highlightText) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        if (TextUtils.isEmpty(highlightText)) {
            return ssb;
        }

        Matcher matcher = URL_PATTERN.matcher(highlightText);
        int oldPartStart = 0;
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            String url = matcher.group();
            SpannableString icon = new SpannableString(" ");
            icon.setSpan(new LinkIconSpan(context, Color.parseColor("#dfeaf4")),
                    0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // This is the plain text between the previous match and this one. It is empty when a
            // URL starts the text or follows another URL directly, and in that case no separating
            // space is added.
            CharSequence oldText = highlightText.subSequence(oldPartStart, start);
            ssb.append(oldText);
            if (!TextUtils.isEmpty(oldText)) {
                ssb.append(" ");
            }
            ssb.append(icon); // append icon for link text
            ssb.append(url);
            ssb.append(" ");
            // The span starts just after the icon and runs to the end, covering the URL and its
            // trailing space. In the example, the length is 18 after appending, so the span covers
            // 6 to 18.
            applyLinkSpan(ssb, ssb.length() - url.length() - 1, ssb.length(), url);
            oldPartStart = end;
        }

        // A match always has a non-zero end, so a non-zero value here means at least one URL was
        // found and the text after the last URL still needs appending.
        if (oldPartStart != 0) {
            ssb.append(highlightText.subSequence(oldPartStart, highlightText.length()));
        }

        // With no URL the builder is still empty, and the memo is shown unchanged. Any match
        // leaves it non-empty.
        if (ssb.length() == 0) { // set text directly
            ssb.append(highlightText);
        }

        return ssb;
    }

    /**
     * The listener is looked up when the span is clicked, so it can be set after binding. The span
     * receives the URL exactly as matched, with no scheme added.
     */
    public final void applyLinkSpan(SpannableStringBuilder ssb, int start, int end, String linkText) {
        TouchableSpan linkSpan = new TouchableSpan(Color.parseColor("#2b79c2"), Color.parseColor("#dfeaf4")) {
            @Override
            public void onClick(View widget) {
                if (linkClickListener != null) {
                    linkClickListener.onLinkClick(linkText);
                }
            }
        };
        ssb.setSpan(linkSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Only type 0 is treated as a header, and every other type is rendered as a transaction row.
     */
    @Override
    public int getItemViewType(int position) {
        RecentRecordList.ListItem item = previewData.getItem(position);
        if (item.getType() == 0) {
            return 0;
        } else  {
            return 1;
        }
    }

    @Override
    public int getItemCount() {
        return previewData.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.trans_share_section_header_layout, parent, false);
            return new SectionHeaderHolder(view);
        } else  {
            View view = inflater.inflate(R.layout.trans_share_section_trans_layout, parent, false);
            return new SectionTransHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecentRecordList.ListItem item = previewData.getItem(position);
        // The holder's own view type is used here. It matches getItemViewType for this position,
        // so the casts below line up with the holder's layout.
        if (holder.getItemViewType() == 0) {
            RecentRecordList.HeaderItem header = (RecentRecordList.HeaderItem) item;
            SectionHeaderHolder headerHolder = (SectionHeaderHolder) holder;
            headerHolder.titleView.setText(header.getTitle());
            headerHolder.descView.setText(header.getSubtitle());
        } else if (holder.getItemViewType() == 1) {
            RecentRecordList.TransactionItem trans = (RecentRecordList.TransactionItem) item;
            SectionTransHolder transHolder = (SectionTransHolder) holder;
            Context context = holder.itemView.getContext();
            // getLabel feeds the title, getDetail the amount, getAccountLabel the memo, and
            // getSecondaryLabel the photo path.
            int direction = trans.getTransaction().getType();
            String labelText = trans.getLabel();
            String amountText = trans.getDetail();
            String memoText = trans.getAccountLabel();
            String photoUrl = trans.getSecondaryLabel();
            SpannableStringBuilder tagStyledText = trans.getStyledText(context);
            Drawable iconDrawable = trans.getIcon(context);

            transHolder.titleView.setText(labelText);
            // Type 0 and type 1 each get their own base-library colour, and every other type falls
            // back to the local transfer colour.
            if (direction == 0) {
                transHolder.costView.setTextColor(context.getResources().getColor(com.zenlanix.lib.base.R.color.new_color_text_c11));
            } else if (direction == 1) {
                transHolder.costView.setTextColor(context.getResources().getColor(com.zenlanix.lib.base.R.color.new_color_text_c12));
            } else {
                transHolder.costView.setTextColor(context.getResources().getColor(R.color.text_color_transfer));
            }
            transHolder.costView.setText(amountText);
            transHolder.transIconView.setImageDrawable(iconDrawable);

            if (!TextUtils.isEmpty(memoText)) {
                CharSequence label = buildLinkedText(context, memoText);
                transHolder.memoView.setVisibility(View.VISIBLE);
                transHolder.memoView.setText(label);
                // A touch-aware movement method is installed together with the link spans so that
                // taps on the memo text can reach them.
                transHolder.memoView.setMovementMethod(new LinkTouchMovementMethod(context));
            } else {
                transHolder.memoView.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(tagStyledText)) {
                transHolder.tagView.setVisibility(View.VISIBLE);
                transHolder.tagView.setText(tagStyledText);
            } else {
                transHolder.tagView.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(photoUrl)) {
                transHolder.photoView.setVisibility(View.VISIBLE);

                // The photo is requested at a square size from a dimension of 177, fills that box,
                // and is then passed through ScaleToMaxSideTransformation with the same limit. The
                // same drawable is used while loading and on failure.
                int restrictedSize = ContextDimensionsKt.dimensionToPx(context, 177.0F);
                ImageLoaderProvider.get(transHolder.photoView.getContext())
                        .enqueue(new ImageRequest.Builder(transHolder.photoView.getContext())
                                .data(PhotoFileManager.getInstance().getExistingBaseDir(photoUrl))
                                .target(transHolder.photoView)
                                .size(restrictedSize, restrictedSize)
                                .scale(Scale.FILL)
                                .transformations(new ScaleToMaxSideTransformation(restrictedSize))
                                .placeholder(R.drawable.show_trans_img_error)
                                .error(R.drawable.show_trans_img_error)
                                .build());
            } else {
                transHolder.photoView.setVisibility(View.GONE);
            }

            // The last row of the list swaps its divider for the trailing spacer. Every other row
            // shows the divider and hides the spacer, and both are set each time because holders
            // are recycled.
            if (position == getItemCount() - 1) {
                transHolder.dividerView.setVisibility(View.GONE);
                transHolder.emptyView.setVisibility(View.VISIBLE);
            } else {
                transHolder.dividerView.setVisibility(View.VISIBLE);
                transHolder.emptyView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public long getItemId(int position) {
        // Item times become stable IDs, so two items with equal times would share an ID.
        return previewData.getItem(position).getTime();
    }

    public static class SectionHeaderHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView descView;

        public SectionHeaderHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.header_title_tv);
            descView = (TextView) itemView.findViewById(R.id.header_desc_tv);
        }
    }

    public static class SectionTransHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView costView;
        public ImageView transIconView;
        public ImageView photoView;
        public TextView memoView;
        public TextView tagView;
        public View dividerView;
        public View emptyView;

        /**
         * The views are looked up once for each inflated row and reused on every bind of that
         * holder.
         */
        public SectionTransHolder(View itemView) {
            super(itemView);
            transIconView = (ImageView) itemView.findViewById(R.id.trans_icon_iv);
            titleView = (TextView) itemView.findViewById(R.id.title_tv);
            costView = (TextView) itemView.findViewById(R.id.cost_tv);
            photoView = (ImageView) itemView.findViewById(R.id.photo_iv);
            memoView = (TextView) itemView.findViewById(R.id.memo_tv);
            tagView = (TextView) itemView.findViewById(R.id.tag_tv);
            dividerView = itemView.findViewById(R.id.div_view);
            emptyView = itemView.findViewById(R.id.empty_view);
        }
    }

    /**
     * Binding does not read this field, so a listener set at any time applies to links that are
     * already displayed.
     */
    public void setLinkClickListener(OnLinkClickListener listener) {
        this.linkClickListener = listener;
    }

    public interface OnLinkClickListener {
        void onLinkClick(String url);
    }
}
