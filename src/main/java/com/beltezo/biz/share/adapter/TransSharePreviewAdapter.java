/*
 * Renders a share preview of a transaction list held by a TransactionListBuilder as four kinds of
 * rows: a header with a photo, a title, a description and three amount totals, then section rows,
 * transaction rows and summary rows. getItemViewType passes item types 0, 1 and 2 through and
 * sends every other type to 3. onCreateViewHolder inflates the layout for that view type, and
 * onBindViewHolder casts the item to the class that matches the type. Clicks on the header and
 * section rows go to OnPreviewActionListener, and clicks on summary rows go to
 * OnItemClickListener2. Both listeners are read when the click happens, not when the row is bound.
 */
package com.beltezo.biz.share.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beltezo.trans.R;

import unnamed.ContextDimensionsKt;
import unnamed.DrawableUtils;
import unnamed.TransactionListBuilder;

public class TransSharePreviewAdapter extends RecyclerView.Adapter {
    /**
     * Replaced as a whole by setPreviewData. Every count, type, item and ID lookup reads this
     * builder directly.
     */
    public TransactionListBuilder previewData;
    public OnPreviewActionListener actionListener;
    public OnItemClickListener2 itemClickListener;
    public Typeface typeface;

    public interface OnPreviewActionListener {
        void onTitleClick();
        void onDescClick();
        void onItemClick(int position);
    }

    public TransSharePreviewAdapter(Context context, TransactionListBuilder builder) {
        this.previewData = builder;
        // The font is loaded once for each adapter and reused for the three header amount views on
        // every bind.
        typeface = Typeface.createFromAsset(context.getAssets(), "Suiguanjia-Medium.otf");
        // RecyclerView only allows this call while no observers are registered, which is why it is
        // made here before the adapter can be attached. It pairs with getItemId, which returns
        // timestamps.
        setHasStableIds(true);
    }

    public void setPreviewData(TransactionListBuilder builder) {
        this.previewData = builder;
        // The new builder can differ in any position, so the whole list is invalidated instead of
        // individual ranges.
        notifyDataSetChanged();
    }

    public void setActionListener(OnPreviewActionListener listener) {
        this.actionListener = listener;
    }

    public interface OnItemClickListener2 {
        void onItemClick(int position);
    }

    public void setItemClickListener(OnItemClickListener2 listener) {
        this.itemClickListener = listener;
    }

    /**
     * Appends a middle dot as a placeholder character and draws the grey-tinted edit icon over it.
     * The text colour covers only the original text. For example, "Trip" becomes "Trip·", with the
     * colour span on 0 to 4 and the image span on 4 to 5.
     */
    public final SpannableStringBuilder buildTextWithEditIcon(Context context, String text, int textColor) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(text).append("\u00b7");
        ForegroundColorSpan titleSpan = new ForegroundColorSpan(textColor);
        ssb.setSpan(titleSpan, 0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        Drawable iconDrawable = DrawableUtils.getTintedDrawable(context,
                R.drawable.icon_add_trans_panel_edit_v12, 0xFF808080);
        // ImageSpan sizes itself from the drawable's bounds, so without this call the icon would
        // take up no space.
        iconDrawable.setBounds(0, 0, iconDrawable.getIntrinsicWidth(), iconDrawable.getIntrinsicHeight());
        ImageSpan imageSpan = new ImageSpan(iconDrawable, DynamicDrawableSpan.ALIGN_BOTTOM);
        ssb.setSpan(imageSpan, text.length(), text.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    /**
     * Works like buildTextWithEditIcon, with three differences: a space comes before the icon, the
     * icon is tinted white, and it sits on the baseline. For example, "Trip" becomes "Trip ·",
     * with colour on 0 to 5 and the icon on 5 to 6.
     */
    public final SpannableStringBuilder buildLabelWithIcon(Context context, String text, int textColor) {
        String appendText = text + " ";
        SpannableStringBuilder ssb = new SpannableStringBuilder(appendText).append("\u00b7");
        ForegroundColorSpan titleSpan = new ForegroundColorSpan(textColor);
        ssb.setSpan(titleSpan, 0, appendText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        Drawable iconDrawable = DrawableUtils.getTintedDrawable(context,
                R.drawable.icon_add_trans_panel_edit_v12, 0xFFFFFFFF);
        iconDrawable.setBounds(0, 0, iconDrawable.getIntrinsicWidth(), iconDrawable.getIntrinsicHeight());
        ImageSpan imageSpan = new ImageSpan(iconDrawable, DynamicDrawableSpan.ALIGN_BASELINE);
        ssb.setSpan(imageSpan, appendText.length(), appendText.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    /**
     * Splits the text into a large part and a small final part. For example, "123.45" (length 6)
     * gets the 28 size on "123." (0 to 4) and the 14 size on "45" (4 to 6). Text shorter than two
     * characters produces a negative span index, which setSpan rejects.
     */
    public final SpannableStringBuilder buildSizedText(Context context, String text) {
        int titleSize = ContextDimensionsKt.dimensionToPx(context, 28.0F);
        int subtitleSize = ContextDimensionsKt.dimensionToPx(context, 14.0F);
        int appendSize = 2; // the last two characters use the smaller size
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        AbsoluteSizeSpan titleSpan = new AbsoluteSizeSpan(titleSize);
        ssb.setSpan(titleSpan, 0, text.length() - appendSize, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan subtitleSpan = new AbsoluteSizeSpan(subtitleSize);
        ssb.setSpan(subtitleSpan, text.length() - appendSize, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    /**
     * onCreateViewHolder and onBindViewHolder both branch on this value. The builder's item class
     * for each type must therefore match the cast made in onBindViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        TransactionListBuilder.ListItem item = previewData.getItem(position);
        if (item.getType() == 0) {
            return 0;
        } else if (item.getType() == 1) {
            return 1;
        } else if (item.getType() == 2) {
            return 2;
        } else {
            return 3;
        }
    }

    @Override
    public int getItemCount() {
        return previewData.getCount();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Views are inflated with attachToRoot set to false because RecyclerView attaches item
        // views itself.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.trans_share_preview_header_layout, parent, false);
            return new PreviewHeaderHolder(view);
        } else if (viewType == 1) {
            View view = inflater.inflate(R.layout.trans_share_preview_section_layout, parent, false);
            return new PreviewSectionHolder(view);
        } else if (viewType == 2) {
            View view = inflater.inflate(R.layout.trans_share_preview_trans_layout, parent, false);
            return new PreviewTransHolder(view);
        } else  {
            View view = inflater.inflate(R.layout.trans_share_preview_empty_layout, parent, false);
            return new PreviewEmptyHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TransactionListBuilder.ListItem item = previewData.getItem(position);
        Context context = holder.itemView.getContext();
        // The type is worked out again from the position so that the cast of item below matches
        // the holder created for that position.
        int viewType = getItemViewType(position);
        if (viewType == 0) {
            TransactionListBuilder.ExtraItem extraItem = (TransactionListBuilder.ExtraItem) item;
            PreviewHeaderHolder headerHolder = (PreviewHeaderHolder) holder;
            // The title gets white text with a white icon, and the description gets dark text with
            // a grey icon.
            headerHolder.photoView.setImageDrawable(extraItem.getIcon());
            headerHolder.titleView.setText(buildLabelWithIcon(context,
                    extraItem.getTitle(), 0xFFFFFFFF));
            headerHolder.descView.setText(buildTextWithEditIcon(context,
                    extraItem.getSubtitle(), 0xFF333333));
            // A checked header hides the totals container entirely. Each branch sets visibility
            // explicitly because a recycled holder may still carry the other state.
            if (extraItem.isChecked()) {
                headerHolder.containerView.setVisibility(View.GONE);
            } else {
                headerHolder.containerView.setVisibility(View.VISIBLE);
                headerHolder.payoutAmountView.setTypeface(typeface);
                headerHolder.incomeAmountView.setTypeface(typeface);
                headerHolder.balanceAmountView.setTypeface(typeface);
                // getExtra fills payout, getDetail fills income and getTag fills balance. Each
                // string passes through buildSizedText, so each needs at least two characters.
                headerHolder.payoutAmountView
                        .setText(buildSizedText(context, extraItem.getExtra()));
                headerHolder.incomeAmountView
                        .setText(buildSizedText(context, extraItem.getDetail()));
                headerHolder.balanceAmountView
                        .setText(buildSizedText(context, extraItem.getTag()));
            }

            // Click listeners are attached only if a listener exists at bind time. A listener set
            // later takes effect on this row only after it is bound again.
            if (actionListener != null) {
                headerHolder.titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        actionListener.onTitleClick();
                    }
                });

                headerHolder.descView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        actionListener.onDescClick();
                    }
                });
            }
        } else if (viewType == 1) {
            TransactionListBuilder.HeaderItem section = (TransactionListBuilder.HeaderItem) item;
            PreviewSectionHolder sectionHolder = (PreviewSectionHolder) holder;
            sectionHolder.groupTitleView.setText(section.getTitle());
            sectionHolder.groupDescView.setText(buildTextWithEditIcon(context,
                    section.getSubtitle(), 0xFF999999));
            if (actionListener != null) {
                sectionHolder.groupDescView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read when the click happens, so it follows moves made
                        // after binding. It can be RecyclerView.NO_POSITION if the row is being
                        // removed.
                        actionListener.onItemClick(holder.getAdapterPosition());
                    }
                });
            }
        } else if (viewType == 2) {
            TransactionListBuilder.TransactionItem trans = (TransactionListBuilder.TransactionItem) item;
            PreviewTransHolder transHolder = (PreviewTransHolder) holder;
            // Text from getMemoText goes to titleView, getTitleText to subtitleView,
            // getCategoryText to amountView, and getAmountText to conversionView.
            CharSequence labelText = trans.getMemoText(context);
            CharSequence tagText = trans.getTitleText(context);
            CharSequence amountText = trans.getCategoryText(context);
            CharSequence conversionText = trans.getAmountText(context);

            transHolder.titleView.setText(labelText);
            // Empty optional lines are hidden rather than left blank. Both branches set visibility
            // because holders are reused across rows.
            if (TextUtils.isEmpty(tagText)) {
                transHolder.subtitleView.setVisibility(View.GONE);
            } else {
                transHolder.subtitleView.setVisibility(View.VISIBLE);
                transHolder.subtitleView.setText(tagText);
            }
            transHolder.amountView.setText(amountText);
            if (TextUtils.isEmpty(conversionText)) {
                transHolder.conversionView.setVisibility(View.GONE);
            } else {
                transHolder.conversionView.setVisibility(View.VISIBLE);
                transHolder.conversionView.setText(conversionText);
            }

            transHolder.transIconView.setImageDrawable(trans.getIcon(context));
            // Only the final row of the whole list shows its trailing empty spacer, and that
            // applies only when the final row is a transaction or summary row.
            if (position == getItemCount() - 1) {
                transHolder.emptyView.setVisibility(View.VISIBLE);
            } else {
                transHolder.emptyView.setVisibility(View.GONE);
            }
        } else {
            TransactionListBuilder.SummaryItem empty = (TransactionListBuilder.SummaryItem) item;
            PreviewEmptyHolder emptyHolder = (PreviewEmptyHolder) holder;
            emptyHolder.expandView.setText(empty.getLabel());

            if (position == getItemCount() - 1) {
                emptyHolder.emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyHolder.emptyView.setVisibility(View.GONE);
            }

            // The position is captured at bind time, unlike the section rows. A later shift
            // without a rebind therefore reports the index the row had when it was bound.
            final int adapterPos = holder.getAdapterPosition();
            emptyHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The null check runs on each click, so a listener set after binding is still
                    // used.
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(adapterPos);
                    }
                }
            });
        }
    }

    @Override
    public long getItemId(int position) {
        // Timestamps serve as stable IDs. Two items with the same timestamp would share an ID,
        // which breaks RecyclerView's assumption that IDs are unique.
        return previewData.getItem(position).getTimestamp();
    }

    /**
     * View lookups are done once when a layout is inflated, and the results are kept for every
     * later bind of the recycled holder.
     */
    public static class PreviewHeaderHolder extends RecyclerView.ViewHolder {
        public ImageView photoView;
        public TextView titleView;
        public LinearLayout containerView;
        public TextView payoutAmountView;
        public TextView incomeAmountView;
        public TextView balanceAmountView;
        public TextView descView;

        public PreviewHeaderHolder(View itemView) {
            super(itemView);
            photoView = (ImageView) itemView.findViewById(R.id.photo_iv);
            titleView = (TextView) itemView.findViewById(R.id.share_title_tv);
            containerView = (LinearLayout) itemView.findViewById(R.id.total_income_payout_container_ly);
            payoutAmountView = (TextView) itemView.findViewById(R.id.total_payout_amount_tv);
            incomeAmountView = (TextView) itemView.findViewById(R.id.total_income_amount_tv);
            balanceAmountView = (TextView) itemView.findViewById(R.id.total_balance_amount_tv);
            descView = (TextView) itemView.findViewById(R.id.share_desc_tv);
        }
    }

    public static class PreviewSectionHolder extends RecyclerView.ViewHolder {
        public TextView groupTitleView;
        public TextView groupDescView;

        public PreviewSectionHolder(View itemView) {
            super(itemView);
            groupTitleView = (TextView) itemView.findViewById(R.id.trans_group_title_tv);
            groupDescView = (TextView) itemView.findViewById(R.id.trans_group_desc_tv);
        }
    }

    /**
     * Binds views from the transaction row layout. Of its fields, onBindViewHolder uses all except
     * bottomDivView.
     */
    public static class PreviewTransHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView subtitleView;
        public ImageView transIconView;
        public TextView amountView;
        public TextView conversionView;
        public View bottomDivView;
        public View emptyView;

        public PreviewTransHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            subtitleView = itemView.findViewById(R.id.subtitle);
            transIconView = itemView.findViewById(R.id.trans_icon_iv);
            amountView = itemView.findViewById(R.id.amount_tv);
            conversionView = itemView.findViewById(R.id.conversion_tv);
            bottomDivView = itemView.findViewById(R.id.bottom_div);
            emptyView = itemView.findViewById(R.id.empty_view);
        }
    }

    /**
     * Holds the row inflated for view type 3. onBindViewHolder binds it with a SummaryItem.
     */
    public static class PreviewEmptyHolder extends RecyclerView.ViewHolder {
        public TextView expandView;
        public View emptyView;

        public PreviewEmptyHolder(View itemView) {
            super(itemView);
            expandView = itemView.findViewById(R.id.trans_group_expand_tv);
            emptyView = itemView.findViewById(R.id.empty_view);
        }
    }
}
