/*
 * Shows a filtered list of transactions from FilterTransDataProvider in a RecyclerView with five
 * row kinds: a totals header, section titles, basic-data rows, "more" rows and transaction rows.
 * getItemViewType picks the kind for each row, and onCreateViewHolder inflates its layout. Only
 * transaction rows can swipe. A row is open while its entry's checked flag is set, and
 * onBindViewHolder turns that flag into the holder's slide amount. ExpandSwipeAction and
 * CollapseSwipeAction flip the flag and ask for a rebind, while swipedPosition remembers the open
 * row so onSwipeItem and closeOpenedItem can shut it before another opens.
 */
package com.beltezo.biz.supertrans.v12.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import coil.request.ImageRequest;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractSwipeableItemViewHolder;
import com.beltezo.trans.R;

import unnamed.AbstractFixedTwoBase;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultAction;
import unnamed.BasicDataIconHelper;
import unnamed.DefaultDelegate;
import unnamed.IconResources;
import unnamed.ImageLoaderProvider;
import unnamed.LetterAvatarDrawable;
import unnamed.LogHelper;
import unnamed.SwipeableItemAdapter;
import com.beltezo.biz.navtrans.provider.FilterTransDataProvider;

/**
 * 流水筛选结果列表的适配器
 */
public class FilterTransAdapterV12 extends RecyclerView.Adapter<FilterTransAdapterV12.BaseViewHolder>
        implements SwipeableItemAdapter<FilterTransAdapterV12.BaseViewHolder> {
    /**
     * Source of every row. setData replaces it and also redraws the whole list.
     */
    public FilterTransDataProvider data;
    /**
     * Both listeners may be null, and every click handler below checks for that before calling
     * them.
     */
    public ItemClickListener itemClickListener;
    public ItemActionListener itemActionListener;
    /**
     * Position of the row last opened through onSwipeItem, or NO_POSITION after a swipe ends in
     * the default case. It can point past the end once the data shrinks, which closeOpenedItem
     * checks before using it.
     */
    public int swipedPosition = RecyclerView.NO_POSITION;

    // ============ 各种view holder的创建（开始）===================
    public static abstract class BaseViewHolder extends AbstractSwipeableItemViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holder for a transaction row. Besides the texts and icon it holds the copy, edit and delete
     * buttons and weightHolder, whose LinearLayout weight onBindViewHolder sets according to which
     * buttons are visible.
     */
    public static class ItemViewHolder extends BaseViewHolder {
        public LinearLayout dateInfoLayout;
        public TextView dateTv;
        public View itemContainer;
        public TextView titleTv;
        public TextView subtitleTv;
        public ImageView transIconIv;
        public TextView amountTv;
        public TextView conversionTv;
        public View dividerP;
        public View redDot;
        public View copyButton;
        public View editButton;
        public View deleteButton;
        public View weightHolder;

        public ItemViewHolder(View view) {
            super(view);
            dateInfoLayout = findView(R.id.date_info_ly, view);
            dateTv = findView(R.id.date_tv, view);
            itemContainer = findView(R.id.container, view);
            titleTv = findView(R.id.title, view);
            subtitleTv = findView(R.id.subtitle, view);
            transIconIv = findView(R.id.trans_icon_iv, view);
            amountTv = findView(R.id.amount_tv, view);
            conversionTv = findView(R.id.conversion_tv, view);
            dividerP = findView(R.id.div, view);
            redDot = findView(R.id.red_dot, view);
            copyButton = findView(R.id.item_copy, view);
            editButton = findView(R.id.item_edit, view);
            deleteButton = findView(R.id.item_delete, view);
            weightHolder = findView(R.id.item_weight_holder, view);
        }

        /**
         * Only this container moves when the row is swiped, not the whole item view.
         */
        @Override
        public View getSwipeableContainerView() {
            return itemContainer;
        }
    }

    public static class SectionViewHolder extends BaseViewHolder {
        public TextView titleTv;

        public SectionViewHolder(View view) {
            super(view);
            titleTv = findView(R.id.section_title_tv, view);
        }

        /**
         * Returning null gives these rows no sliding view, and onGetSwipeReactionType also refuses
         * swipes for every kind except transaction rows.
         */
        @Override
        public View getSwipeableContainerView() {
            return null;
        }
    }

    public static class HeaderViewHolder extends BaseViewHolder {
        public TextView incomeTv;
        public TextView payoutTv;
        public TextView balanceTv;

        public HeaderViewHolder(View view) {
            super(view);
            incomeTv = findView(R.id.income_tv, view);
            payoutTv = findView(R.id.payout_tv, view);
            balanceTv = findView(R.id.balance_tv, view);
        }

        @Override
        public View getSwipeableContainerView() {
            return null;
        }
    }

    public static class BasicDataViewHolder extends BaseViewHolder {
        public RelativeLayout container;
        public ImageView iconIv;
        public TextView nameTv;
        public View divider;

        public BasicDataViewHolder(View view) {
            super(view);
            container = findView(R.id.container, view);
            iconIv = findView(R.id.icon_iv, view);
            nameTv = findView(R.id.name_tv, view);
            divider = findView(R.id.div, view);
        }

        @Override
        public View getSwipeableContainerView() {
            return null;
        }
    }

    public static class MoreViewHolder extends BaseViewHolder {
        public RelativeLayout container;
        public TextView descTv;

        public MoreViewHolder(View v) {
            super(v);
            container = findView(R.id.container, v);
            descTv = findView(R.id.desc_tv, v);
        }

        @Override
        public View getSwipeableContainerView() {
            return null;
        }
    }
    // ============ 各种view holder的创建（结束）===================

    public FilterTransAdapterV12(FilterTransDataProvider data) {
        this.data = data;

        // Stable ids let RecyclerView match rows across changes by getItemId instead of by
        // position.
        setHasStableIds(true);
    }

    @Override
    public int getItemCount() {
        return data.getItemCount();
    }

    @Override
    public long getItemId(int position) {
        // Needs a non-null entry at every position. Ids should also differ across header, section,
        // basic-data and transaction entries for stable ids to hold.
        return data.getItem(position).getId();
    }

    @Override
    public int getItemViewType(int position) {
        final FilterTransDataProvider.AbsData entry = data.getItem(position);

        // A missing entry is logged with the position and the count, then treated as a transaction
        // row, so the view type lookup itself does not throw.
        if (entry == null) {
            LogHelper.logDetailed("流水", "trans", "FilterTransAdapterV12",
                    "pos: " + position + " size: "+ getItemCount());
            return 2;
        }

        // 0: 头部，1: 分组标题，3: 基础数据，4: 查看更多，其余为流水
        switch (entry.getType()) {
            // Types other than 0, 1, 3 and 4 all fall to 2, so any new entry type is laid out as a
            // transaction row unless a case is added here.
            case 0:
                return 0;
            case 1:
                return 1;
            case 3:
                return 3;
            case 4:
                return 4;
            default:
                return 2;
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int pos) {
        final FilterTransDataProvider.AbsData entry = data.getItem(pos);
        // The click handlers below capture this bound position and report it later, even if the
        // row has moved since.
        final int adapterPosition = holder.getAdapterPosition();

        final int itemViewType = getItemViewType(adapterPosition);

        if (itemViewType == 0) {
            FilterTransDataProvider.FilterTransHeader headerEntry = (FilterTransDataProvider.FilterTransHeader) entry;
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            headerViewHolder.incomeTv.setText(headerEntry.getLabel());
            headerViewHolder.payoutTv.setText(headerEntry.getPrimaryText());
            headerViewHolder.balanceTv.setText(headerEntry.getSecondaryText());
        } else if (itemViewType == 1) {
            FilterTransDataProvider.SectionData sectionEntry = (FilterTransDataProvider.SectionData) entry;
            SectionViewHolder sectionViewHolder = (SectionViewHolder) holder;
            sectionViewHolder.titleTv.setText(sectionEntry.getTitle());
        } else if (itemViewType == 3) {
            FilterTransDataProvider.BasicData basicDataEntry = (FilterTransDataProvider.BasicData) entry;
            BasicDataViewHolder basicDataViewHolder = (BasicDataViewHolder) holder;
            basicDataViewHolder.nameTv.setText(basicDataEntry.getName());
            basicDataViewHolder.divider.setVisibility(basicDataEntry.isSelected() ? View.VISIBLE : View.GONE);
            // The bound position travels on to loadNameImage for kind-4 entries, where it is
            // handed to LetterAvatarDrawable.
            loadBasicImage(basicDataEntry, basicDataViewHolder.iconIv, adapterPosition);
            basicDataViewHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, adapterPosition);
                    }
                }
            });
        } else if (itemViewType == 4) {
            FilterTransDataProvider.MoreData moreEntry = (FilterTransDataProvider.MoreData) entry;
            MoreViewHolder moreViewHolder = (MoreViewHolder) holder;
            moreViewHolder.descTv.setText(moreEntry.getText());
            moreViewHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, adapterPosition);
                    }
                }
            });
        } else {
            FilterTransDataProvider.FilterTransData itemEntry = (FilterTransDataProvider.FilterTransData) entry;
            final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            final Context context = itemViewHolder.itemView.getContext();

            // 只有带日期文本的条目才显示日期栏
            if (TextUtils.isEmpty(itemEntry.getDateLabel())) {
                itemViewHolder.dateInfoLayout.setVisibility(View.GONE);
                // The separator line takes the date bar's place, so each row shows one or the
                // other but not both.
                itemViewHolder.dividerP.setVisibility(View.VISIBLE);
            } else {
                itemViewHolder.dateInfoLayout.setVisibility(View.VISIBLE);
                itemViewHolder.dateTv.setText(itemEntry.getDateLabel());
                itemViewHolder.dividerP.setVisibility(View.GONE);
            }

            // 红点不显示
            itemViewHolder.redDot.setVisibility(View.GONE);

            itemViewHolder.titleTv.setText(itemEntry.getTitle(context));

            CharSequence subtitle = itemEntry.getMemo(context);
            // An empty memo hides the subtitle view, so the title row takes no blank line.
            if (TextUtils.isEmpty(subtitle)) {
                itemViewHolder.subtitleTv.setVisibility(View.GONE);
            } else {
                itemViewHolder.subtitleTv.setVisibility(View.VISIBLE);
                itemViewHolder.subtitleTv.setText(subtitle);
            }

            itemViewHolder.amountTv.setText(itemEntry.getInfo(context));

            // The conversion text is hidden the same way when getSearchInfo yields an empty
            // string.
            CharSequence conversionValue = itemEntry.getSearchInfo(context).toString();
            if (TextUtils.isEmpty(conversionValue)) {
                itemViewHolder.conversionTv.setVisibility(View.GONE);
            } else {
                itemViewHolder.conversionTv.setVisibility(View.VISIBLE);
                itemViewHolder.conversionTv.setText(conversionValue);
            }

            itemEntry.loadIcon(itemViewHolder.transIconIv);

            itemViewHolder.itemContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, adapterPosition);
                    }
                }
            });
            // 长按时展开操作按钮
            itemViewHolder.itemContainer.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Goes through the same path as a swipe result of 2. Any other open row
                    // closes, this row becomes swipedPosition and opens at once, and
                    // onSwipeStarted fires.
                    onSwipeItem(itemViewHolder, adapterPosition, 2);
                    // Returning true consumes the long press so no click is delivered after it.
                    return true;
                }
            });

            if (itemEntry.getTransaction().isWebTransferSync()) {
                // 锁定的流水不支持复制、编辑、删除操作
                itemViewHolder.copyButton.setVisibility(View.GONE);
                itemViewHolder.editButton.setVisibility(View.GONE);
                itemViewHolder.deleteButton.setVisibility(View.GONE);
            } else {
                // All three buttons are made visible first and then trimmed below, because a
                // recycled holder may have hidden some of them for an earlier row.
                itemViewHolder.copyButton.setVisibility(View.VISIBLE);
                itemViewHolder.editButton.setVisibility(View.VISIBLE);
                itemViewHolder.deleteButton.setVisibility(View.VISIBLE);

                if (itemEntry.getTransaction().isSpecialAccountTransfer()) {
                    // 只能删除的流水不显示复制和编辑
                    itemViewHolder.copyButton.setVisibility(View.GONE);
                    itemViewHolder.editButton.setVisibility(View.GONE);

                    // Each visible button adds 0.2 to the left-swipe limit and takes 1 from the
                    // weight. One button gives weight 4 and -0.2, two give 3 and -0.4, three give
                    // 2 and -0.6, so buttons plus weight come to 5 in all three branches.
                    setWeight(itemViewHolder.weightHolder, 4);

                    // Negative amounts slide to the left, and right swipes are held at 0. The row
                    // rests at the limit while its entry is checked and at 0 otherwise.
                    holder.setMaxLeftSwipeAmount(-0.2F);
                    holder.setMaxRightSwipeAmount(0);
                    holder.setSwipeItemHorizontalSlideAmount(itemEntry.isChecked() ? -0.2F : 0);
                } else {
                    int type = itemEntry.getTransaction().getType();
                    // 只有这些类型的流水显示编辑按钮
                    boolean supportEdit = type == 0 || type == 1 || type == 2 || type == 3 || type == 1000;

                    if (supportEdit) {
                        setWeight(itemViewHolder.weightHolder, 2);

                        holder.setMaxLeftSwipeAmount(-0.6F);
                        holder.setMaxRightSwipeAmount(0);
                        holder.setSwipeItemHorizontalSlideAmount(itemEntry.isChecked() ? -0.6F : 0);

                        // 编辑点击事件
                        itemViewHolder.editButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (itemActionListener != null) {
                                    itemActionListener.onActionClick(v, adapterPosition);
                                }
                            }
                        });

                    } else {
                        itemViewHolder.editButton.setVisibility(View.GONE);
                        setWeight(itemViewHolder.weightHolder, 3);

                        holder.setMaxLeftSwipeAmount(-0.4F);
                        holder.setMaxRightSwipeAmount(0);
                        holder.setSwipeItemHorizontalSlideAmount(itemEntry.isChecked() ? -0.4F : 0);
                    }

                    // 复制点击事件
                    itemViewHolder.copyButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (itemActionListener != null) {
                                itemActionListener.onActionClick(v, adapterPosition);
                            }
                        }
                    });
                }

                // 删除点击事件
                itemViewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemActionListener != null) {
                            itemActionListener.onActionClick(v, adapterPosition);
                        }
                    }
                });
            }
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // These viewType values match getItemViewType. Any other value, including 2, inflates a
        // transaction row. Passing false to inflate takes layout params from the parent without
        // attaching, since RecyclerView attaches the view itself.
        if (viewType == 0) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.filter_trans_header_layout, parent, false);
            return new HeaderViewHolder(v);
        } else if (viewType == 1) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.filter_trans_section_layout, parent, false);
            return new SectionViewHolder(v);
        } else if (viewType == 3) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.filter_trans_basic_data_layout, parent, false);
            return new BasicDataViewHolder(v);
        } else if (viewType == 4) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.filter_trans_more_layout, parent, false);
            return new MoreViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.filter_trans_item_layout, parent, false);
            return new ItemViewHolder(v);
        }
    }

    @Override
    public int onGetSwipeReactionType(BaseViewHolder holder, int position, int x, int y) {
        // Returns 2 for transaction rows and 0 for every other kind, so headers, sections,
        // basic-data and more rows never start a swipe.
        final int itemViewType = getItemViewType(position);
        // 只有流水条目可以滑动
        if (itemViewType == 2) {
            return 2;
        } else {
            return 0;
        }
    }

    @Override
    public void onSetSwipeBackground(BaseViewHolder baseViewHolder, int i, int i1) {

    }

    @Override
    public SwipeResultAction onSwipeItem(BaseViewHolder holder, int position, int result) {
        // A result of 1 collapses the row without touching swipedPosition. A result of 2 opens the
        // row, and any other value clears swipedPosition and then collapses.
        switch (result) {
            case 1:
                // CollapseSwipeAction only acts when the entry is checked, so a row that is
                // already closed is not redrawn.
                return new CollapseSwipeAction(this, position);
            case 2:
                // 展开当前条目前先收起之前展开的条目
                closeOpenedItem();
                // Recorded before the expand runs, so the next expand or closeOpenedItem knows
                // which row to shut.
                swipedPosition = position;
                ExpandSwipeAction expandSwipeAction = new ExpandSwipeAction(this, position);
                // Performed here directly, so the row opens at once even from the long-press
                // handler, which ignores the returned action.
                expandSwipeAction.performAction();
                if (itemActionListener != null) {
                    itemActionListener.onSwipeStarted();
                }
                return expandSwipeAction;
            default:
                swipedPosition = RecyclerView.NO_POSITION;
                return new CollapseSwipeAction(this, position);
        }
    }

    public void setData(FilterTransDataProvider data) {
        // swipedPosition keeps its old value across the swap, and closeOpenedItem checks it
        // against the new count.
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * Called from onBindViewHolder for basic-data rows, with the position captured at bind time.
     */
    public final void loadBasicImage(FilterTransDataProvider.BasicData basicDataEntry, ImageView imageView, int dataPos) {
        // Type 4 is handled by loadNameImage. Types 1, 2, 3 and 5 get their own default icon, and
        // any other type falls back to ecommerceDefaultIcon. An empty icon name shows the default
        // and a name known to IconResources shows the built-in resource. Any other name is loaded
        // through ImageLoaderProvider, with the default passed to both o and i.
        int basicDataType = basicDataEntry.getKind();
        if (basicDataType == 4) {
            // 类型4显示图标或名字首字
            loadNameImage(basicDataEntry, imageView, dataPos);
            return;
        }
        int defaultIconRes = IconResources.ecommerceDefaultIcon;
        if (basicDataType == 1) {
            defaultIconRes = BasicDataIconHelper.getDefaultIconRes();
        } else if (basicDataType == 2) {
            defaultIconRes = BasicDataIconHelper.getDefaultCategoryIcon();
        } else if (basicDataType == 3) {
            defaultIconRes = BasicDataIconHelper.getDefaultProjectIcon();
        } else if (basicDataType == 5) {
            defaultIconRes = BasicDataIconHelper.getDefaultCorpIcon();
        }

        String iconName = basicDataEntry.getIconName();

        if (TextUtils.isEmpty(iconName)) {
            // 加载默认图标
            imageView.setImageResource(defaultIconRes);
        } else if (IconResources.containsIcon(iconName)) {
            // 使用内置图标
            imageView.setImageResource(IconResources.getIconResId(iconName));
        } else {
            // 通过图片加载器加载图标
            ImageLoaderProvider.get(imageView.getContext()).enqueue(new ImageRequest.Builder(imageView.getContext())
                    .target(imageView)
                    .data(BasicDataIconHelper.resolveIconPath(iconName))
                    .placeholder(defaultIconRes)
                    .error(defaultIconRes)
                    .build());
        }
    }

    /**
     * Follows the same three-way choice as loadBasicImage, with two differences. An empty icon
     * name shows the first character of the name on a LetterAvatarDrawable, and the project
     * default icon serves as both placeholder and error image.
     */
    public final void loadNameImage(FilterTransDataProvider.BasicData itemEntry, ImageView imageView, int dataPos) {
        // 显示图标或名字首字
        String iconName = itemEntry.getIconName();
        if (TextUtils.isEmpty(iconName)) {
            String memberName = itemEntry.getName();
            // 名字为空时显示默认图标
            if (TextUtils.isEmpty(memberName)) {
                imageView.setImageResource(BasicDataIconHelper.getDefaultProjectIcon());
            } else {
                // Takes the first UTF-16 char of the name, for example "Alice" gives "A".
                String corner = memberName.substring(0, 1);
                LetterAvatarDrawable letterAvatarDrawable = new LetterAvatarDrawable(imageView.getContext(), corner, dataPos);
                imageView.setImageDrawable(letterAvatarDrawable);
            }
        } else if (IconResources.containsIcon(iconName)) {
            // 使用内置图标
            imageView.setImageResource(IconResources.getIconResId(iconName));
        } else {
            // 通过图片加载器加载图标
            ImageLoaderProvider.get(imageView.getContext()).enqueue(new ImageRequest.Builder(imageView.getContext())
                    .target(imageView)
                    .data(BasicDataIconHelper.resolveIconPath(iconName))
                    .placeholder(BasicDataIconHelper.getDefaultProjectIcon())
                    .error(BasicDataIconHelper.getDefaultProjectIcon())
                    .build());
        }
    }

    /**
     * The generic cast lets callers assign the result to any View subtype without a cast. A
     * mismatched type fails with ClassCastException at the assignment, and an id not found under
     * view yields null.
     */
    @SuppressWarnings("unchecked")
    public static final <T extends View> T findView(final int id, final View view) {
        return (T) view.findViewById(id);
    }

    /**
     * The view's layout params must be LinearLayout.LayoutParams, so its parent must be a
     * LinearLayout. Setting the params back requests a new layout with the changed weight.
     */
    public final void setWeight(View view, int weight) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        params.weight = weight;
        view.setLayoutParams(params);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setItemActionListener(ItemActionListener itemActionListener) {
        this.itemActionListener = itemActionListener;
    }

    public void closeOpenedItem() {
        // Collapses the recorded row only if it still falls inside the current data. With
        // swipedPosition 7 and 5 items, for example, nothing happens.
        if (swipedPosition != RecyclerView.NO_POSITION &&
                swipedPosition <= data.getItemCount() - 1) {
            // Performed directly, so the old row's checked flag clears and it rebinds closed.
            // swipedPosition is left as it is, and onSwipeItem overwrites it right after.
            new CollapseSwipeAction(this, swipedPosition).performAction();
        }
    }

    /**
     * Closing action. It clears the checked flag of a transaction entry and rebinds that row, and
     * leaves entries of any other class untouched.
     */
    public static final class CollapseSwipeAction extends DefaultDelegate {
        public FilterTransAdapterV12 adapter;
        public int position;

        public CollapseSwipeAction(FilterTransAdapterV12 adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        public void onCleanUp() {
            super.onCleanUp();

            // With the adapter reference dropped, onPerformAction must not run after onCleanUp.
            adapter = null;
        }

        @Override
        public void onPerformAction() {
            FilterTransDataProvider.AbsData entry = adapter.data.getItem(position);

            if (entry instanceof FilterTransDataProvider.FilterTransData) {
                FilterTransDataProvider.FilterTransData itemEntry = (FilterTransDataProvider.FilterTransData) entry;
                if (itemEntry.isChecked()) {
                    itemEntry.setChecked(false);
                    adapter.notifyItemChanged(position);
                }
            }
        }
    }

    /**
     * Opening counterpart of CollapseSwipeAction. It sets the checked flag and rebinds, so
     * onBindViewHolder slides the row to its left limit.
     */
    public static final class ExpandSwipeAction extends AbstractFixedTwoBase {
        public FilterTransAdapterV12 adapter;
        public int position;

        public ExpandSwipeAction(FilterTransAdapterV12 adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        public void onCleanUp() {
            super.onCleanUp();

            adapter = null;
        }

        @Override
        public void onPerformAction() {
            FilterTransDataProvider.AbsData entry = adapter.data.getItem(position);

            if (entry instanceof FilterTransDataProvider.FilterTransData) {
                FilterTransDataProvider.FilterTransData itemEntry = (FilterTransDataProvider.FilterTransData) entry;
                if (!itemEntry.isChecked()) {
                    itemEntry.setChecked(true);
                    adapter.notifyItemChanged(position);
                }
            }
        }

        @Override
        public void onSlideAnimationEnd() {
            super.onSlideAnimationEnd();
        }
    }

    /**
     * position is the adapter position captured when the row was bound.
     */
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * onSwipeStarted fires each time a row opens, by swipe or by long press. onActionClick
     * receives the pressed copy, edit or delete button itself as view.
     */
    public interface ItemActionListener {
        void onSwipeStarted();

        void onActionClick(View view, int position);
    }

}
