/*
 * Builds a bottom-sheet dialog with a main list of menu items, an optional secondary list or
 * custom view, an optional title, and a bottom area that holds either a caller view or a default
 * cancel button. The constructor copies builder settings and sets the content view, and onCreate
 * then looks up the views and builds each part in a fixed order. Each list gets a layout manager
 * and decoration chosen by its layout type (1 grid, 2 horizontal, 3 vertical), an adapter, and a
 * one-shot layout listener that caps its height at maxRows rows. Both adapters are given one
 * shared click listener that forwards the chosen item to targetListener.
 */
package com.beltezo.quickdialog;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import unnamed.DialogViewBinder;
import unnamed.MenuItemInfo;
import unnamed.QuickDialogBuilder;
import unnamed.QuickDialogClickListener;
import unnamed.QuickDialogListener;

public class QuickDialog extends FixedBottomSheetDialog {

    private View rootView;

    private RecyclerView mainRecyclerView;

    private RecyclerView secondaryRecyclerView;

    private View titleLayout;

    private View titleDivider;

    private TextView titleText;

    private FrameLayout secondaryContainer;

    private FrameLayout bottomLayoutContainer;

    /**
     * 每行item数量
     */
    private int spanCount = 4;

    /**
     * Row limit used when sizing both lists. In a vertical list it caps the number of items
     * counted.
     */
    private int maxRows = 2;

    /**
     * 对话框标题
     */
    private String title;
    /**
     * 目标选项集合
     */
    @NonNull
    private List<MenuItemInfo> targets;
    /**
     * 次级目标选项集合
     */
    @Nullable
    private List<MenuItemInfo> secondaryTargets;
    /**
     * 是否显示默认的取消按钮
     */
    private boolean showDefaultCancel = true;
    /**
     * 选项点击事件监听器
     */
    private QuickDialogListener targetListener;

    private QuickDialogClickListener cancelInterceptor;

    /**
     * 主布局adapter是否使用AD样式
     */
    private boolean useAdAdapter;

    /**
     * Layout type of the main list: 1 grid, 2 horizontal, 3 vertical. Any other value sets no
     * layout manager, and its height is measured like a vertical list.
     */
    private int mainLayoutType;

    private int secondaryLayoutType;

    /**
     * Item spacing in pixels passed to the decorations. itemSpaceY also becomes each list's left
     * and right padding.
     */
    private int itemSpaceX;

    private int itemSpaceY;

    private View bottomCustomView;

    private View secondaryCustomView;

    /**
     * Binders keyed by view id. Each view found under a key gets a click listener that calls its
     * binder.
     */
    private SparseArrayCompat<DialogViewBinder> extraClickListeners;

    /**
     * 目标选项点击事件监听器
     */
    private QuickTargetAdapter.OnItemClickListener2 itemClickListener = new QuickTargetAdapter.OnItemClickListener2() {
        @Override
        public void onItemClick(QuickTargetAdapter adapter, View view, int position) {
            if (targetListener != null) {
                // The same listener serves the main and secondary adapters, so the item is looked
                // up in whichever adapter was clicked. A null entry is skipped without calling
                // targetListener.
                MenuItemInfo item = adapter.getItem(position);
                if (item != null) {
                    targetListener.onDialogAction(QuickDialog.this, item);
                }
            }
        }
    };

    public QuickDialog(@NonNull QuickDialogBuilder builder) {
        super(builder.activity, builder.styleId);
        setOwnerActivity(builder.activity);

        // The builder fields map onto dialog settings exactly as assigned here. The item lists are
        // kept by reference, and each adapter later makes its own copy.
        this.targets = builder.items;
        this.secondaryTargets = builder.footerItems;
        this.targetListener = builder.itemClickListener;
        this.cancelInterceptor = builder.dismissListener;
        this.title = builder.message;
        this.mainLayoutType = builder.buttonMode;
        this.secondaryLayoutType = builder.gravityMode;
        this.maxRows = builder.dividerMode;
        this.spanCount = builder.animationStyle;
        // Horizontal spacing comes from builder.width only when builder.cancelable is true;
        // otherwise the quick_dialog_item_space_x dimension is used. The check below pairs
        // canceledOnTouchOutside with builder.height and the y dimension in the same way.
        if (builder.cancelable) {
            this.itemSpaceX = builder.width;
        } else  {
            this.itemSpaceX = getContext().getResources().getDimensionPixelSize(R.dimen.quick_dialog_item_space_x);
        }
        if (builder.canceledOnTouchOutside) {
            this.itemSpaceY = builder.height;
        } else {
            this.itemSpaceY = getContext().getResources().getDimensionPixelSize(R.dimen.quick_dialog_item_space_y);
        }
        this.useAdAdapter = builder.fullScreen;
        this.showDefaultCancel = builder.autoDismiss;
        this.bottomCustomView = builder.customView;
        this.secondaryCustomView = builder.footerView;
        this.extraClickListeners = builder.itemRenderers;

        // The content is set here so that findViewById in onCreate can reach the layout's views.
        setContentView(R.layout.layout_quick_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = findViewById(R.id.root);
        //设置父容器的背景颜色为透明色
        ((View) rootView.getParent()).setBackgroundColor(Color.TRANSPARENT);

        mainRecyclerView = findViewById(R.id.main_recycler_view);
        secondaryRecyclerView = findViewById(R.id.secondary_recycler_view);

        titleLayout = findViewById(R.id.title_layout);
        titleDivider = findViewById(R.id.title_divider);
        titleText = findViewById(R.id.title_tv);

        secondaryContainer = findViewById(R.id.secondary_container);
        bottomLayoutContainer = findViewById(R.id.bottom_layout_container);

        setupMainList();

        setupSecondaryList();

        // Title padding depends only on secondaryTargets, not on whether a custom secondary view
        // replaced the list.
        bindTitle();

        addBottomLayout();

        addSecondaryLayout();

        // Runs last so that ids inside the custom bottom and secondary views, which are added just
        // above, can also be found.
        bindExtraClickListeners();
    }

    private boolean hasSecondaryTargets() {
        return secondaryTargets != null && !secondaryTargets.isEmpty();
    }


    /**
     * 刷新标题
     */
    private void bindTitle() {
        if (TextUtils.isEmpty(title)) {
            titleLayout.setVisibility(View.GONE);
        } else {
            titleLayout.setVisibility(View.VISIBLE);
            titleText.setText(title);
            // With a secondary list, the title sits flush at the top with a divider below. Without
            // one, it gets top padding equal to the item_space_y dimension and no divider.
            if (hasSecondaryTargets()) {
                titleLayout.setPadding(titleLayout.getPaddingLeft(), 0,
                        titleLayout.getPaddingRight(), titleLayout.getPaddingBottom());
                titleDivider.setVisibility(View.VISIBLE);
            } else {
                titleLayout.setPadding(titleLayout.getPaddingLeft(), getContext().getResources().getDimensionPixelOffset(R.dimen.quick_dialog_item_space_y),
                        titleLayout.getPaddingRight(), titleLayout.getPaddingBottom());
                titleDivider.setVisibility(View.GONE);
            }
        }
    }


    private void setupSecondaryList() {
        // The recycler is removed from its container when there is nothing to show, or when a
        // custom secondary view will take its place in addSecondaryLayout.
        if (!hasSecondaryTargets() || secondaryCustomView != null) {
            secondaryContainer.removeView(secondaryRecyclerView);
        } else {
            secondaryRecyclerView.setVisibility(View.VISIBLE);
            setupLayoutManager(secondaryRecyclerView, secondaryLayoutType);
            bindSecondaryAdapter();
            addHeightListener(secondaryRecyclerView, secondaryLayoutType, maxRows, spanCount);
        }
    }

    private void addBottomLayout() {
        if (bottomCustomView == null) {
            if (showDefaultCancel) {
                // attachToRoot is true, so the cancel layout is inflated straight into the bottom
                // container and findViewById below can reach default_cancel.
                getLayoutInflater().inflate(R.layout.layout_quick_dialog_common_cancel, bottomLayoutContainer, true);
                findViewById(R.id.default_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //拦截器不存在或返回false时，依旧dismiss弹框
                        if (getCancelInterceptor() == null ||
                                !getCancelInterceptor().onClick(v, QuickDialog.this)) {
                            QuickDialog.this.dismiss();
                        }
                    }
                });
            }
        } else {
            // A view can have only one parent, so a custom view already attached elsewhere is
            // rejected before addView is called.
            if (bottomCustomView.getParent() != null) {
                throw new IllegalStateException("customBottomLayout already has a parent.");
            }
            bottomLayoutContainer.addView(bottomCustomView,
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    private void addSecondaryLayout() {
        if (secondaryCustomView != null) {
            if (secondaryCustomView.getParent() != null) {
                throw new IllegalStateException("customSecondaryLayout already has a parent.");
            }
            // This runs after setupSecondaryList has removed the recycler, so the custom view
            // alone fills the container.
            secondaryContainer.addView(secondaryCustomView);
        }
    }

    private void bindExtraClickListeners() {
        if (extraClickListeners != null && extraClickListeners.size() != 0) {
            int size = extraClickListeners.size();
            for (int i = 0; i < size; i++) {
                // Ids that are not in the dialog's view tree are skipped without error, and so are
                // null binders.
                int viewId = extraClickListeners.keyAt(i);
                View view = findViewById(viewId);
                if (view != null) {
                    final DialogViewBinder binder = extraClickListeners.valueAt(i);
                    if (binder != null) {
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                binder.bindDialogView(v, QuickDialog.this);
                            }
                        });
                    }
                }
            }
        }
    }


    private void bindSecondaryAdapter() {
        QuickTargetAdapter adapter = new QuickTargetAdapter(secondaryTargets, secondaryLayoutType);
        adapter.setItemClickListener(itemClickListener);
        secondaryRecyclerView.setAdapter(adapter);
    }

    // 1: 网格, 2: 横向列表, 3: 纵向列表
    private void setupLayoutManager(RecyclerView recyclerView, int layoutType) {
        // Any value other than 1, 2 or 3 sets no layout manager and adds no decoration.
        switch (layoutType) {
            case 1:
                setupGridLayout(recyclerView, spanCount, itemSpaceX, itemSpaceY);
                break;
            case 2:
                setupHorizontalLayout(recyclerView, spanCount, itemSpaceX, itemSpaceY);
                break;
            case 3:
                setupVerticalLayout(recyclerView, spanCount, itemSpaceX, itemSpaceY);
                break;
        }
    }

    private void setupGridLayout(RecyclerView recyclerView, int spanCount,  int itemSpaceX, int itemSpaceY) {
        // Side padding is itemSpaceY. HorizontalItemDecoration subtracts this padding when it
        // sizes items.
        recyclerView.setPadding(itemSpaceY, 0, itemSpaceY, 0);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(),spanCount));
        recyclerView.addItemDecoration(
                new QuickTargetGridItemDecoration(spanCount,
                        itemSpaceX,
                        itemSpaceY,
                        true, 0));
    }

    private void setupHorizontalLayout(RecyclerView recyclerView, int spanCount, int itemSpaceX, int itemSpaceY) {

        recyclerView.setPadding(itemSpaceY, 0, itemSpaceY, 0);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        recyclerView.addItemDecoration(
                new HorizontalItemDecoration(spanCount,
                        itemSpaceX,
                        itemSpaceY,
                        true, 0));

    }

    private void setupVerticalLayout(RecyclerView recyclerView, int spanCount, int itemSpaceX, int itemSpaceY) {
        recyclerView.setPadding(itemSpaceY, 0, itemSpaceY, 0);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recyclerView.addItemDecoration(
                new VerticalItemDecoration(spanCount,
                        itemSpaceX,
                        itemSpaceY,
                        true, 0));

    }

    private void bindMainAdapter() {
        QuickTargetAdapter adapter;
        // The Ad adapter is used only for a grid main list. The secondary list always uses the
        // plain adapter.
        if (useAdAdapter && mainLayoutType == 1) {
            adapter = new AdQuickTargetAdapter(targets, mainLayoutType);
        } else {
            adapter = new QuickTargetAdapter(targets, mainLayoutType);
        }
        adapter.setItemClickListener(itemClickListener);
        mainRecyclerView.setAdapter(adapter);
    }

    private void setupMainList() {
        setupLayoutManager(mainRecyclerView, mainLayoutType);
        bindMainAdapter();
        addHeightListener(mainRecyclerView, mainLayoutType, maxRows, spanCount);
    }

    /**
     * Measures the first maxRows rows by decoration height (top plus bottom inset), the same way
     * measureRowsHeight measures child heights. Children are grouped spanCount to a row by index,
     * each row counts its largest member, and the row values are summed.
     */
    private static int measureRowsHeightWithDecor(RecyclerView alphaRecyclerView, int maxRows, int spanCount) {
        RecyclerView.LayoutManager  layoutManager = alphaRecyclerView.getLayoutManager();
        int childCount = alphaRecyclerView.getChildCount();
        int lastRowIndex = -1;
        int height = 0;
        int rawHeight = 0;
        int currRowIndex;
        for (int i = 0; i < childCount; i++) {
            View child = alphaRecyclerView.getChildAt(i);
            // Row numbers start at 1. With spanCount 4, indexes 0-3 are row 1 and indexes 4-7 are
            // row 2.
            currRowIndex = (int) Math.ceil((float) (i + 1) / spanCount);
            // The first child beyond maxRows ends the walk, after adding the last row that was
            // counted.
            if(currRowIndex > maxRows) {
                height += rawHeight;
                break;
            }
            if (currRowIndex != lastRowIndex) {
                // A new row has started, so the finished row's maximum is added before the new row
                // is tracked.
                height += rawHeight;
                rawHeight = layoutManager.getTopDecorationHeight(child) + layoutManager.getBottomDecorationHeight(child);
                lastRowIndex = currRowIndex;
            } else {
                rawHeight = Math.max(rawHeight, layoutManager.getTopDecorationHeight(child) + layoutManager.getBottomDecorationHeight(child));
            }

            // The last child closes its row here, because no later child will trigger the add.
            if (i == childCount - 1) {
                height += rawHeight;
            }
        }
        return height;
    }


    /**
     * Worked example: spanCount 4, maxRows 2, and ten children that are 100 px tall except one 120
     * px child in row 2. Row 1 gives 100, row 2 gives 120, and index 8 starts row 3 and stops the
     * loop, for a total of 220. With no children the result is 0.
     */
    private int measureRowsHeight(RecyclerView alphaRecyclerView, int maxRows, int spanCount) {
        int childCount = alphaRecyclerView.getChildCount();
        int lastRowIndex = -1;
        int height = 0;
        int rawHeight = 0;
        int currRowIndex;
        for (int i = 0; i < childCount; i++) {
            currRowIndex = (int) Math.ceil((float) (i + 1) / spanCount);
            if(currRowIndex > maxRows) {
                height += rawHeight;
                break;
            }
            if (currRowIndex != lastRowIndex) {
                height += rawHeight;
                rawHeight = alphaRecyclerView.getChildAt(i).getHeight();
                lastRowIndex = currRowIndex;
            } else {
                rawHeight = Math.max(rawHeight, alphaRecyclerView.getChildAt(i).getHeight());
            }

            if (i == childCount - 1) {
                height += rawHeight;
            }
        }
        return height;
    }

    /**
     * A horizontal list has one row, so its decoration height is the largest one among the
     * attached children.
     */
    private int maxDecorationHeight(RecyclerView alphaRecyclerView) {
        RecyclerView.LayoutManager layoutManager = alphaRecyclerView.getLayoutManager();
        int childCount = alphaRecyclerView.getChildCount();
        int maxHeight = 0;
        for (int i = 0; i < childCount; i++) {
            View child = alphaRecyclerView.getChildAt(i);
            maxHeight = Math.max(maxHeight, layoutManager.getTopDecorationHeight(child) + layoutManager.getBottomDecorationHeight(child));
        }
        return maxHeight;
    }

    /**
     * The tallest attached child, used as the row height of a horizontal list.
     */
    private int maxChildHeight(RecyclerView alphaRecyclerView) {
        int childCount = alphaRecyclerView.getChildCount();
        int maxHeight = 0;
        for (int i = 0; i < childCount; i++) {
            maxHeight = Math.max(maxHeight, alphaRecyclerView.getChildAt(i).getHeight());
        }
        return maxHeight;
    }

    /**
     * In a vertical list each item is a row, so limit caps the number of items. The decorations
     * of those items are summed.
     */
    private int sumDecorationHeightInLimit(RecyclerView alphaRecyclerView, int limit) {
        RecyclerView.LayoutManager layoutManager = alphaRecyclerView.getLayoutManager();
        int childCount = alphaRecyclerView.getChildCount();
        int sum = 0;
        for (int i = 0; i < childCount && i < limit; i++) {
            View child = alphaRecyclerView.getChildAt(i);
            sum += layoutManager.getTopDecorationHeight(child) + layoutManager.getBottomDecorationHeight(child);
        }
        return sum;
    }

    /**
     * Adds the heights of the first limit children. Each child is one row in a vertical list.
     */
    private int sumChildHeightInLimit(RecyclerView alphaRecyclerView, int limit) {
        int childCount = alphaRecyclerView.getChildCount();
        int sum = 0;
        for (int i = 0; i < childCount && i < limit; i++) {
            View child = alphaRecyclerView.getChildAt(i);
            sum += child.getHeight();
        }
        return sum;
    }




    /**
     * Type 2 takes one row and type 1 groups children by spanCount. Every other type, including 3,
     * sums per item up to maxRows.
     */
    private int measureDecorationHeight(RecyclerView recyclerView, int type, int maxRows, int spanCount) {
        switch (type) {
            case 2:
                return maxDecorationHeight(recyclerView);
            case 1:
                return  measureRowsHeightWithDecor(recyclerView, maxRows, spanCount);
        }
        return sumDecorationHeightInLimit(recyclerView, maxRows);
    }

    private int measureContentHeight(RecyclerView recyclerView, int type, int maxRows, int spanCount) {
        switch (type) {
            case 2:
                return  maxChildHeight(recyclerView);
            case 1:
                return  measureRowsHeight(recyclerView, maxRows, spanCount);
        }
        return sumChildHeightInLimit(recyclerView, maxRows);
    }

    /**
     * Heights are known only after layout, so the listener waits for a global layout pass in which
     * the list has children.
     */
    private void addHeightListener(@NonNull final RecyclerView recyclerView, final int type, final int maxRows, final int spanCount) {
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // If there are no children yet, the listener stays registered and tries again on
                // the next layout.
                if(recyclerView.getChildCount() == 0) return;
                // The listener is removed before measuring, so the height is set only once and the
                // setLayoutParams below does not make this listener run again.
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int contentHeight = measureContentHeight(recyclerView, type, maxRows, spanCount);
                int decorationHeight = measureDecorationHeight(recyclerView, type, maxRows, spanCount);
                ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
                // Child heights do not include decoration insets, so both parts are added. Two
                // grid rows of 100 px with 10 px of decoration each give 200 + 20 = 220.
                layoutParams.height = contentHeight + decorationHeight;
                recyclerView.setLayoutParams(layoutParams);
            }
        });
    }

    private QuickDialogClickListener getCancelInterceptor() {
        return cancelInterceptor;
    }
}
