/*
 * Adapter for a swipeable list of SuiteInfo entries. Binding a row fills its texts, its tag chips
 * and a cover loaded through Coil, and wires the delete, body and download clicks to an
 * OnItemActionListener. Rows can only swipe left, by up to a fifth of their width.
 * SuiteInfo.hidden records whether a row stays swiped open, and selectedPosition tracks the row
 * opened by a result-2 swipe, so opening one row closes the one opened before it. SelectItemTask
 * and DeselectItemTask flip hidden and refresh the affected row.
 */
package com.beltezo.biz.main.suite.adpater;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import coil.request.ImageRequest;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractSwipeableItemViewHolder;
import com.beltezo.R;
import com.beltezo.widget.DownloadButton;

import java.util.List;

import unnamed.BookCoverTransformation;
import unnamed.CollectionUtils;
import unnamed.DefaultDelegate;
import unnamed.ContextDimensionsKt;
import unnamed.ImageLoadHelper;
import unnamed.JsonUtils3;
import unnamed.StringUtils5;
import unnamed.SuiteInfo;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultAction;
import unnamed.SwipeableItemAdapter;
import unnamed.TemplateObserver;

public class ChooseSuiteAdapter
        extends RecyclerView.Adapter<ChooseSuiteAdapter.EditSuiteViewHolder>
        implements SwipeableItemAdapter<ChooseSuiteAdapter.EditSuiteViewHolder> {

    public Context context;
    public List<SuiteInfo> suites;
    public OnItemActionListener itemListener;
    /**
     * This is -1 when no row is selected. Otherwise it is an index that can fall outside the list
     * after the list shrinks, which is why deselectPrevious checks it.
     */
    public int selectedPosition = -1; // 选中项索引
    public OnSelectionChangedListener selectionListener; // 选中变化监听器
    /**
     * These are pixel corner sizes for the cover transformation, computed once in the constructor
     * from 1.5dp and 7dp.
     */
    public int coverCornerX, coverCornerY;

    @Override
    public int getItemViewType(int position) {
        // The view type is the suite's rank, but every type inflates the same layout in
        // onCreateViewHolder.
        return suites.get(position).getRank();
    }

    @Override
    public long getItemId(int position) {
        // Stable ids come from the title parsed as a long. Every title must therefore be a decimal
        // number that fits in a long, or Long.parseLong throws NumberFormatException. Two suites
        // with the same title would share an id.
        return Long.parseLong(suites.get(position).getTitle());
    }


    public ChooseSuiteAdapter(Context context, List<SuiteInfo> suites, TemplateObserver observer) {
        this.context = context;
        this.suites = suites;
        // Stable ids let RecyclerView match rows across data changes through getItemId.
        setHasStableIds(true);
        //cover
        coverCornerX = ContextDimensionsKt.dipToPx(context, 1.5f);
        coverCornerY = ContextDimensionsKt.dipToPx(context, 7f);
    }

    /**
     * Caches one row's views. The delete text id comes from the trans module's R class and the
     * other ids from this module's R class.
     */
    public static class EditSuiteViewHolder extends AbstractSwipeableItemViewHolder {
        public View rootView;
        public ImageView coverImage;
        public TextView nameText;
        public TextView memoText;
        public TextView deleteText;
        public View divider;
        public DownloadButton downloadButton;
        public LinearLayout tagContainer;

        public LinearLayout swipeOperationContainer, bodyLayout;

        public EditSuiteViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            coverImage = (ImageView)itemView.findViewById(R.id.suite_cover_iv);
            nameText = (TextView)itemView.findViewById(R.id.suite_name_tv);
            memoText = (TextView)itemView.findViewById(R.id.suite_memo_tv);
            deleteText = (TextView)itemView.findViewById(com.beltezo.trans.R.id.swipe_operation_delete_tv);
            divider = itemView.findViewById(R.id.line_view);
            downloadButton = (DownloadButton) itemView.findViewById(R.id.download_template_btn);
            tagContainer = (LinearLayout)itemView.findViewById(R.id.ll_market_tags);
            bodyLayout = itemView.findViewById(R.id.ll_body) ;
            swipeOperationContainer =  itemView.findViewById(R.id.swipe_operation_container_ly);
        }

        @Override
        public View getSwipeableContainerView() {
            // The swipe library moves this view when the row is swiped, rather than the whole
            // item.
            return bodyLayout;
        }
    }

    @Override
    public EditSuiteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View v = inflater.inflate(R.layout.choose_suite_list_item_layout_v12, parent, false);
        return new EditSuiteViewHolder(v);
    }


    @Override
    public void onBindViewHolder(final EditSuiteViewHolder holder, int position) {
        // An empty list returns without binding anything, and a null entry leaves the recycled
        // views as they were.
        if(CollectionUtils.isNotEmptyCollection(suites)) {
            final SuiteInfo suite = suites.get(position);
            if (suite == null)
                return;
            holder.nameText.setText(suite.getThumbnail());
            holder.memoText.setText(suite.getIconPath());

            holder.downloadButton.setCurrentViewState(3);

            // Clearing first stops a recycled row from keeping its old chips. getName holds a JSON
            // list of strings, so ["a","b"] produces two chips.
            holder.tagContainer.removeAllViews();
            if (!StringUtils5.isEmptyText(suite.getName())) {
                //有tag标签
                List<String> tags = JsonUtils3.fromJsonList(suite.getName(), String.class);
                addTagViews(tags, holder.tagContainer);
            }

            loadCover(holder, suite);

            // 删除事件
            holder.deleteText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemListener != null) {
                        // The position is read when the click happens, so it stays correct even if
                        // rows moved after binding.
                        itemListener.onDeleteClick(v, holder.getAdapterPosition());
                    }
                }
            });

            //点击swipe事件，进入详情
            holder.bodyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //rank 为 0 时可进入详情
                    if (itemListener != null && suite.getRank() == 0) {
                        itemListener.onItemClick(v, holder.getAdapterPosition());
                    }
                }
            });

            //下载按钮点击
            holder.downloadButton.setOnClickListener(new View.OnClickListener() {
                // This follows the same rule as the body click, so only rank-0 suites reach
                // onItemClick from either view.
                @Override
                public void onClick(View v) {
                    //rank 为 0 时可进入详情
                    if (itemListener != null && suite.getRank() == 0) {
                        itemListener.onItemClick(v, holder.getAdapterPosition());
                    }
                }
            });

            // 状态恢复
            holder.setMaxRightSwipeAmount(0);
            // Right swipes are disabled and left swipes stop at 0.2 of the width. A row whose
            // suite is hidden is restored to that open offset on rebind and every other row is
            // closed, so a recycled holder never keeps another row's slide.
            holder.setMaxLeftSwipeAmount(-0.2f);
            holder.setSwipeItemHorizontalSlideAmount(suite.hidden ? -0.2f : 0f);
        }
    }

    @Override
    public int getItemCount() {
        return suites.size();
    }

    @Override
    public int onGetSwipeReactionType(EditSuiteViewHolder holder, int position, int x, int y) {
        // Returns the same reaction code for every row and touch point, so swipe behaviour never
        // depends on position.
        return 2;
    }



    @Override
    public void onSetSwipeBackground(EditSuiteViewHolder holder, int position, int type) {}

    @Override
    public SwipeResultAction onSwipeItem(EditSuiteViewHolder holder, int position, int result) {
        // Result 2 first closes the previously selected row, then records this row, opens it and
        // notifies the selection listener. Result 1 closes this row without touching
        // selectedPosition, and any other result resets selectedPosition to -1 and closes the row.
        // For example, with row 3 open, a result 2 on row 5 sets row 3's hidden to false and row
        // 5's hidden to true.
        switch (result) {
            case 1:
                return new DeselectItemTask(this, position);
            case 2:
                deselectPrevious(); // 取消之前选中的状态
                selectedPosition = position; // 更新选中项位置
                SelectItemTask selectItemTask = new SelectItemTask(this, position);
                selectItemTask.performAction(); // 直接设置hidden为true
                if (selectionListener != null) {
                    selectionListener.onSelectionChanged(); // 通知选中变化
                }
                return selectItemTask;
            default:
                selectedPosition = -1;
                return new DeselectItemTask(this, position);
        }
    }

    /**
     * This is called only from the result-2 branch, after the new selection is stored.
     */
    public interface OnSelectionChangedListener {
        void onSelectionChanged(); // 选中状态变化回调
    }

    // 设置选中变化监听器
    public void setSelectionListener(OnSelectionChangedListener listener) {
        this.selectionListener = listener;
    }

    /**
     * Sets hidden on its row and refreshes the row only when the flag actually changes, so
     * repeated calls cause no redraw. onCleanUp drops the adapter reference.
     */
    public static final class SelectItemTask extends DefaultDelegate {
        public ChooseSuiteAdapter adapter;
        public int position;

        public SelectItemTask(ChooseSuiteAdapter adapter,  int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        public void onCleanUp() {
            super.onCleanUp();
            this.adapter = null;
        }

        @Override
        public void onPerformAction() {
            // 确保设置hidden为true
            if (!adapter.suites.get(position).hidden) {
                adapter.suites.get(position).hidden = true;
                adapter.notifyItemChanged(position);
            }
        }
    }

    /**
     * Mirrors SelectItemTask but clears hidden, again notifying the adapter only on a real change.
     */
    public static final class DeselectItemTask extends DefaultDelegate {
        public ChooseSuiteAdapter adapter;
        public int position;

        public DeselectItemTask(ChooseSuiteAdapter adapter,  int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        public void onCleanUp() {
            super.onCleanUp();
            this.adapter = null;
        }

        @Override
        public void onPerformAction() {
            // 设置hidden为false
            if (adapter.suites.get(position).hidden) {
                adapter.suites.get(position).hidden = false;
                adapter.notifyItemChanged(position);
            }
        }
    }

    public void setItemListener(OnItemActionListener listener) {
        this.itemListener = listener;
    }

    // 手动取消选中
    public void deselectPrevious() {
        // The bounds check guards against a shrunken list. With 4 suites and selectedPosition 4,
        // the test 4 <= 3 fails and nothing is touched. With an empty list size-1 is -1, so no
        // index passes.
        if (selectedPosition != -1 && selectedPosition <= suites.size()-1) {
            new DeselectItemTask(this, selectedPosition).performAction();
        }
    }

    /**
     * A non-empty subtitle is used as the image source, with the sortOrder value as its
     * placeholder. Otherwise sortOrder itself is loaded with a fixed standard drawable as
     * placeholder. The first BookCoverTransformation argument tells the two cases apart.
     */
    public final void loadCover(EditSuiteViewHolder holder, SuiteInfo suite) {
        //网络
        if (!TextUtils.isEmpty(suite.getSubtitle())) {
            ImageLoadHelper.getInstance(context).enqueue(new ImageRequest.Builder(context)
                    .data(suite.getSubtitle())
                    .placeholder(suite.getSortOrder())
                    .transformations(new BookCoverTransformation(true, coverCornerX, coverCornerY))
                    .target(holder.coverImage)
                    .build());

        } else {
            //加载本地封面
            ImageLoadHelper.getInstance(context).enqueue(new ImageRequest.Builder(context)
                    .data(suite.getSortOrder())
                    .placeholder(com.zenlanix.lib.base.R.drawable.suite_bg_for_standard_0)
                    .transformations(new BookCoverTransformation(false, coverCornerX, coverCornerY))
                    .target(holder.coverImage)
                    .build());
        }
    }

    /**
     * 给tags 标签容器添加子view
     *
     * @param tags  标签list
     * @param layout 标签容器
     */
    public final void addTagViews(List<String> tags, LinearLayout layout) {
        // Each tag gets its own TextView: WRAP_CONTENT width, 18dp height, 6dp right margin
        // and 6dp side padding.
        for (String tag : tags) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, ContextDimensionsKt.dipToPx(context, 18));
            params.setMargins(0, 0, ContextDimensionsKt.dipToPx(context, 6), 0);
            TextView tagTV = new TextView(context);
            tagTV.setLayoutParams(params);
            tagTV.setText(tag);
            tagTV.setBackgroundResource(R.drawable.template_market_tag_bg_v12);

            tagTV.setPadding(ContextDimensionsKt.dipToPx(context, 6), 0, ContextDimensionsKt.dipToPx(context, 6), 0);
            tagTV.setTextColor(context.getResources().getColor(R.color.popup_activity_bg_color));
            tagTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            tagTV.setSingleLine(true);
            tagTV.setGravity(Gravity.CENTER_VERTICAL);
            layout.addView(tagTV);
        }
    }

    /**
     * Receives delete taps, and body or download taps on rank-0 rows, each with the row's adapter
     * position at the time of the click.
     */
    public interface OnItemActionListener {
        void onDeleteClick(View view, int position);
        void onItemClick(View view, int position);
    }
}
