/*
 * Backs a RecyclerView of template suites in which each SuiteInfo's rank chooses the row kind: an
 * add button, a group title, or an editable suite row with name, memo, tag chips, a cover image
 * and a swipeable body. Swiping a suite row goes through onSwipeItem, which sets or clears the
 * item's hidden flag through CheckItemAction or UncheckItemAction and calls notifyItemChanged.
 * onBindViewHolder then redraws that row at its open or closed offset. swipedPosition is shared
 * state that lets a new swipe close the row opened before it, and clicks are forwarded to an
 * ItemActionListener set through setListener.
 */
package com.beltezo.biz.main.templatemarket.adpater;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import coil.request.ImageRequest;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractSwipeableItemViewHolder;
import com.beltezo.R;
import com.beltezo.widget.DownloadButton;

import java.util.List;

import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultAction;
import unnamed.BookCoverTransformation;
import unnamed.ContextDimensionsKt;
import unnamed.DefaultDelegate;
import unnamed.ImageLoaderProvider;
import unnamed.JsonUtils3;
import unnamed.StringUtils5;
import unnamed.SuiteInfo;
import unnamed.SwipeableItemAdapter;

public class TemplateMarketLocalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SwipeableItemAdapter<TemplateMarketLocalAdapter.EditSuiteViewHolder> {
    public Context context;
    /**
     * Backing list: the item count, ids, view types and every bind read it by position, and the
     * swipe actions change each item's hidden flag in place.
     */
    public List<SuiteInfo> items;
    public ItemActionListener listener;
    //上一次滑动的item索引
    public int swipedPosition = -1;

    /**
     * Cover padding bounds in pixels, converted once from 1.5dp and 7dp in the constructor and
     * passed to every BookCoverTransformation built in loadCover.
     */
    public int minPaddingPx;
    public int maxPaddingPx;

	public TemplateMarketLocalAdapter(Context context, List<SuiteInfo> items) {
        this.context = context;
        this.items = items;

        // Stable ids come from getItemId, so each item's title must parse as a long, or
        // Long.parseLong throws NumberFormatException, and titles should differ between items.
        setHasStableIds(true);

        minPaddingPx = ContextDimensionsKt.dipToPx(context, 1.5F);
        maxPaddingPx = ContextDimensionsKt.dipToPx(context, 7.0F);
	}

    /**
     * Adds one highlighted chip: the four category strings matched below each get their own text
     * colour and background, and any other tag falls back to the plain grey style that addTagViews
     * uses. Every chip is 18dp tall, with 6dp side padding and a 6dp right margin so chips sit
     * apart in a row.
     */
    public final void addTagView(String tag, LinearLayout tagsContainer) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ContextDimensionsKt.dipToPx(context,18.0f));
        lp.setMargins(0,0, ContextDimensionsKt.dipToPx(context,6.0f),0);
        TextView mTextView = new TextView(context);
        mTextView.setLayoutParams(lp);
        mTextView.setText(tag);
        mTextView.setPadding(ContextDimensionsKt.dipToPx(context,6.0f),0,
                ContextDimensionsKt.dipToPx(context,6.0f),0);
        switch (tag) {
            case "个人":
                mTextView.setTextColor(Color.parseColor("#48CA93"));
                mTextView.setBackgroundResource(R.drawable.template_market_tag_bg_person);
                break;
            case "家庭":
                mTextView.setTextColor(Color.parseColor("#6999FF"));
                mTextView.setBackgroundResource(R.drawable.template_market_tag_bg_family);
                break;
            case "爱好":
                mTextView.setTextColor(Color.parseColor("#FF6363"));
                mTextView.setBackgroundResource(R.drawable.template_market_tag_bg_flavor);
                break;
            case "生意":
                mTextView.setTextColor(Color.parseColor("#FBA000"));
                mTextView.setBackgroundResource(R.drawable.template_market_tag_bg_business);
                break;
            default:
                mTextView.setBackgroundResource(R.drawable.template_market_tag_bg_v12);
                mTextView.setTextColor(context.getResources().getColor(com.zenlanix.lib.base.R.color.color_c));
                break;
        }
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,11.0f);
        mTextView.setSingleLine(true);
        mTextView.setGravity(Gravity.CENTER_VERTICAL);

        tagsContainer.addView(mTextView);
    }

    /**
     * Adds one plain grey chip per string, in list order, with the same size, margin and text
     * settings as addTagView; an empty list adds nothing.
     */
    public final void addTagViews(List<String> stringList,LinearLayout tagsContainer) {
        for (String str : stringList) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ContextDimensionsKt.dipToPx(context,18.0f));
            lp.setMargins(0,0, ContextDimensionsKt.dipToPx(context,6.0f),0);
            TextView mTextView = new TextView(context);
            mTextView.setLayoutParams(lp);
            mTextView.setText(str);
            mTextView.setBackgroundResource(R.drawable.template_market_tag_bg_v12);
            mTextView.setPadding(ContextDimensionsKt.dipToPx(context,6.0f),0,
                    ContextDimensionsKt.dipToPx(context,6.0f),0);
            mTextView.setTextColor(context.getResources().getColor(com.zenlanix.lib.base.R.color.color_c));
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,11.0f);
            mTextView.setSingleLine(true);
            mTextView.setGravity(Gravity.CENTER_VERTICAL);

            tagsContainer.addView(mTextView);
        }
    }

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public long getItemId(int position) {
        return Long.parseLong(items.get(position).getTitle());
	}

    @Override
    public int getItemViewType(int position) {
        // Rank doubles as the view type: onCreateViewHolder maps 2 to the add row, 3 to a group
        // title, and any other value to an editable suite row.
        return items.get(position).getRank();
    }



    /**
     * Cover sources are checked in order. Count 9 uses getBackgroundKey with the standard drawable
     * and no BookCoverTransformation. A non-empty subtitle is loaded with getSortOrder as placeholder
     * and error. Otherwise getSortOrder itself is what is loaded.
     */
    public final void loadCover(final EditSuiteViewHolder vh, final SuiteInfo suite) {

        ImageRequest.Builder builder = new ImageRequest.Builder(vh.coverView.getContext());
        builder.target(vh.coverView);

        if (suite.getCount() == 9) {
            builder.data(suite.getBackgroundKey());
            builder.placeholder(com.zenlanix.lib.base.R.drawable.suite_bg_for_standard_0);
            builder.error(com.zenlanix.lib.base.R.drawable.suite_bg_for_standard_0);
        } else if (!TextUtils.isEmpty(suite.getSubtitle())) {
            builder.data(suite.getSubtitle());
            builder.placeholder(suite.getSortOrder());
            builder.error(suite.getSortOrder());
            builder.transformations(new BookCoverTransformation(true, minPaddingPx, maxPaddingPx));
        } else {
            builder.data(suite.getSortOrder());
            builder.placeholder(com.zenlanix.lib.base.R.drawable.suite_bg_for_standard_0);
            builder.error(com.zenlanix.lib.base.R.drawable.suite_bg_for_standard_0);
            builder.transformations(new BookCoverTransformation(true, minPaddingPx, maxPaddingPx));
        }

        // The request targets coverView, so the placeholder, the loaded image or the error
        // drawable is set on that view when the loader runs it.
        ImageLoaderProvider.get(vh.coverView.getContext())
                .enqueue(builder.build());
    }

    @Override
    public int onGetSwipeReactionType(TemplateMarketLocalAdapter.EditSuiteViewHolder holder, int position, int x, int y) {
        // Returns the same reaction type for every row and position; per-row limits come from the
        // max swipe amounts set while binding.
        return 2;
    }

    @Override
    public void onSetSwipeBackground(TemplateMarketLocalAdapter.EditSuiteViewHolder holder, int position, int state) {

    }

    @Override
    public SwipeResultAction onSwipeItem(final TemplateMarketLocalAdapter.EditSuiteViewHolder holder, final int position, int result) {
        SwipeResultAction delegate;

        // Result 2 opens this row: the row opened before it is closed first, then this position is
        // recorded and its CheckItemAction runs at once. Result 1 returns an uncheck action for
        // the library to run and keeps swipedPosition. Any other result also clears
        // swipedPosition.
        switch (result) {
            case 2:
                resetSwipedItem();
                //重置上一次滑动的item
                swipedPosition = position;
                delegate = new TemplateMarketLocalAdapter.CheckItemAction(this, position);
                delegate.performAction();
                break;
            case 1:
                delegate = new TemplateMarketLocalAdapter.UncheckItemAction(this, position);
                break;

            default:
                swipedPosition = -1;
                delegate = new TemplateMarketLocalAdapter.UncheckItemAction(this, position);
                break;
        }
        return delegate;
    }

    /**
     * Marks the item at index check as hidden, which binding draws as swiped open, and rebinds it.
     * An item that is already hidden is left alone, so no extra rebind happens.
     */
    public static final class CheckItemAction extends DefaultDelegate {

        public TemplateMarketLocalAdapter adapter;
        public int check;

        public CheckItemAction(TemplateMarketLocalAdapter adapter, int check) {
            this.adapter = adapter;
            this.check = check;
        }

        @Override
        public void onCleanUp() {
            super.onCleanUp();
            // Drops the adapter reference once the swipe library has finished with the action.
            // onPerformAction would then dereference null, so each instance is single-use.
            adapter = null;
        }

        @Override
        public void onPerformAction() {
            if (adapter.items.get(check).hidden == false) {
                adapter.items.get(check).hidden = true;
                adapter.notifyItemChanged(check);
            }
        }
    }

    /**
     * Counterpart of CheckItemAction: it clears hidden and rebinds only when the item was hidden.
     * This lets resetSwipedItem run it on a row that is already closed without any effect.
     */
    public static final class UncheckItemAction extends DefaultDelegate {

        public TemplateMarketLocalAdapter adapter;
        public int position;

        public UncheckItemAction(TemplateMarketLocalAdapter adapter, int position) {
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
            if (adapter.items.get(position).hidden == true) {
                adapter.items.get(position).hidden = false;
                adapter.notifyItemChanged(position);
            }
        }
    }

    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    //重置上一次滑动的item
    public void resetSwipedItem() {
        // Skips when no row is recorded (-1) or when the recorded index is past the end of the
        // list, for example after items were removed. The uncheck runs at once instead of being
        // handed to the swipe library.
        if (swipedPosition != -1 && swipedPosition <= items.size() - 1) {
            new TemplateMarketLocalAdapter.UncheckItemAction(this, swipedPosition).performAction();
        }
    }

    public interface ItemActionListener {
		void onActionClick(View view, int position, int action);

        void onDeleteClick(View view, int position);

        void onAddClick();
	}

    public class GroupTitleViewHolder extends RecyclerView.ViewHolder {

        public GroupTitleViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        public void setTitle(String title) {
            ((TextView) itemView.findViewById(R.id.titleTv)).setText(title);
        }
    }

    public static class AddSuiteViewHolder extends RecyclerView.ViewHolder {

        public AddSuiteViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();

        // Inflates the layout for the rank-based view type. Only the editable row layout gets a
        // holder with view references; the other two holders keep just their item view.
        if (viewType == 2) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.adapter_template_market_add, parent, false);
            AddSuiteViewHolder holder = new AddSuiteViewHolder(itemView);

            return holder;
        } else if (viewType == 3) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.adapter_template_market_group_title, parent, false);
            return new GroupTitleViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(context).inflate(R.layout.adapter_template_market_local, parent, false);
            EditSuiteViewHolder holder = new EditSuiteViewHolder(itemView);
            return holder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, final int position) {
        if (vh instanceof EditSuiteViewHolder) {
            final EditSuiteViewHolder evh = (EditSuiteViewHolder) vh;

            final SuiteInfo suite = items.get(position);
            if (suite != null) {
                // The thumbnail text goes into the name view and the icon path into the memo view;
                // group titles read getThumbnail in the same way.
                evh.nameView.setText(suite.getThumbnail());
                evh.memoView.setText(suite.getIconPath());

                evh.downloadButton.setCurrentViewState(3);
                // Holders are recycled, so chips from the previous binding are removed before new
                // ones are added.
                evh.tagsContainer.removeAllViews();
                if (!StringUtils5.isEmpty(suite.getCover())) {
                    addTagView(suite.getCover(),evh.tagsContainer);
                }
                if (!StringUtils5.isEmpty(suite.getName())) {
                    // With a cover tag present, only the first JSON tag is kept; without one, the
                    // first two are kept. For example, a cover tag plus ["a","b","c"] shows the
                    // cover chip and "a", while no cover shows "a" and "b". Shorter lists are kept
                    // whole.
                    List<String> tagsList = JsonUtils3.fromJsonList(suite.getName(),String.class);
                    if (!StringUtils5.isEmpty(suite.getCover()) && tagsList.size() >= 1) {
                        tagsList = tagsList.subList(0,1);
                    } else if (tagsList.size() >= 2) {
                        tagsList = tagsList.subList(0,2);
                    }
                    addTagViews(tagsList,evh.tagsContainer);
                }

                this.loadCover(evh, suite);
                //删除按钮
                evh.deleteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // The position is read at click time with getAdapterPosition, because
                            // the bound position goes stale once rows are inserted, removed or
                            // moved without a rebind.
                            listener.onDeleteClick(v,vh.getAdapterPosition());
                        }
                    }
                });

                //主体点击事件
                evh.bodyContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Body and download clicks reach the listener only for rank 0 items, with
                        // action 1 for the body and action 2 for the download button.
                        if (listener != null && suite.getRank() == 0) {
                            listener.onActionClick(v,vh.getAdapterPosition(), 1);
                        }
                    }
                });
                //下载与打开事件
                evh.downloadButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null && suite.getRank() == 0) {
                            listener.onActionClick(v,vh.getAdapterPosition(),2);
                        }
                    }
                });

                //滑动状态效果处理
                evh.setMaxRightSwipeAmount(0);
                // Right swipes are disabled. Left swipes are capped at the same -0.2f amount at
                // which a hidden row is drawn, and suites whose count is 9 get a cap of 0, so they
                // cannot be swiped open.
                evh.setMaxLeftSwipeAmount(suite.getCount() == 9 ? 0.0f : -0.2f);

                float baseTranslationY = 0f;
                // hidden is what the two item actions toggle. Their notifyItemChanged rebinds this
                // row, which then passes -0.2f or 0 as the slide amount.
                evh.setSwipeItemHorizontalSlideAmount(suite.hidden ? -0.2f : baseTranslationY);

                // Only the first row gets an 8dp top gap. Other positions reset their padding
                // explicitly, because a recycled view may still carry the gap.
                if (position == 0) {
                    vh.itemView.setPadding(0, ContextDimensionsKt.dipToPx(this.context, 8f), 0, 0);
                } else {
                    vh.itemView.setPadding(0, 0, 0, 0);
                }
            }
        } else if (vh instanceof AddSuiteViewHolder) {
            // The add row carries no item data; its click only calls onAddClick.
            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAddClick();
                    }
                }
            });
        } else if(vh instanceof GroupTitleViewHolder){
            // Group title rows show the item's thumbnail text as their title.
            final SuiteInfo suite = items.get(position);
            GroupTitleViewHolder groupTitleViewHolder=((GroupTitleViewHolder) vh);
            groupTitleViewHolder.setTitle(suite.getThumbnail());
        }
    }

    /**
     * Holds the suite row views, looked up once per inflation. bodyContainer is returned as the
     * swipeable container, so the swipe offsets set in onBindViewHolder move that view.
     */
    public static class EditSuiteViewHolder extends AbstractSwipeableItemViewHolder {
        //模板item主体部分,事件使用
        public LinearLayout bodyContainer;
        public TextView nameView;
        public TextView memoView;
        public ImageView coverView;
        public DownloadButton downloadButton;
        public LinearLayout tagsContainer;
        public TextView deleteView;//删除按钮
        public View lineView;
        public LinearLayout swipeContainer;

        public EditSuiteViewHolder(View view) {
            super(view);
            coverView = view.findViewById(R.id.suite_cover_iv);
            nameView = view.findViewById(R.id.suite_name_tv);
            memoView = view.findViewById(R.id.suite_memo_tv);
            deleteView = view.findViewById(R.id.swipe_operation_delete_tv);
            lineView = view.findViewById(R.id.line_view);
            downloadButton = view.findViewById(R.id.download_template_btn);
            tagsContainer = view.findViewById(R.id.ll_market_tags);
            bodyContainer = view.findViewById(R.id.ll_body);
            swipeContainer = view.findViewById(R.id.swipe_operation_container_ly);
        }

        //滑动状态下，根据该属性识别主题item事件
        @Override
        public View getSwipeableContainerView() {
            return bodyContainer;
        }
    }

}
