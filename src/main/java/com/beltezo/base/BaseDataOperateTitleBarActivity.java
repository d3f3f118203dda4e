/*
 * Base screen for a list whose rows switch between modes: normal, edit, delete, check, drag and a
 * single-row quick edit. onCreate inflates the layout, binds the list, loading and empty-tips
 * views, and registers the activity as the list's click, long-click and scroll listener. The
 * toolbar shows help, add and more items, or only a save item while editing. The more item opens a
 * lazily built popup menu, and each choice sets the adapter mode and marks editing.
 * DataOperateAdapter holds the current mode, the mode underneath quick edit and the quick-edit
 * row, and its setMode redraws the rows; subclasses supply the adapter and the per-mode click
 * handlers.
 */
package com.beltezo.base;

import android.content.Context;
import com.zenlanix.lib.base.R;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.widget.AbsDataOperateItemView;
import com.beltezo.widget.BaseDataOperateItemView;
import com.beltezo.widget.DragListView;
import com.beltezo.widget.ListViewEmptyTips;

import java.util.ArrayList;
import java.util.List;

import unnamed.PopupMenuItem;
import unnamed.BaseApplication;
import unnamed.BaseListAdapter;
import unnamed.ContextDimensionsKt;
import unnamed.PopupMenu;
import unnamed.ToastParams;

/**
 * 数据操作列表页基类<br/>
 * 列表中的每一项为{@link AbsDataOperateItemView}
 * <p/>
 * 每项数据可以有六种模式(普通、编辑、删除、选择、拖动、快速编辑)
 */
public abstract class BaseDataOperateTitleBarActivity extends BaseToolBarActivity
        implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, AbsListView.OnScrollListener {

    public DragListView listView;
    public TextView loadingText;
    public ListViewEmptyTips emptyTips;

    /**
     * True only after a mode is entered through enterEditMode, enterDeleteMode, enterCheckMode or
     * enterDragMode; quick edit from a long press never sets it. It decides which items
     * fillToolbarMenu builds and whether back leaves the mode or closes the screen.
     */
    public boolean editing;
    /**
     * Built on the first showPopupMenu call and reused afterwards; null until then.
     */
    public PopupMenu popupMenu;

    /**
     * The layout must be set before bindViews so findViewById can find the views, and the list
     * must be bound before initListView registers listeners on it, or listView would be null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.beltezo.trans.R.layout.base_data_operate_title_bar_activity);

        bindViews();

        initListView();
    }

    public final void bindViews() {
        listView = (DragListView) findViewById(com.beltezo.trans.R.id.base_data_lv);
        loadingText = (TextView) findViewById(com.beltezo.trans.R.id.loading_tv);
        emptyTips = (ListViewEmptyTips) findViewById(com.beltezo.trans.R.id.empty_lvet);
    }

    /**
     * Dragging starts off and is only switched on by enterDragMode.
     */
    public final void initListView() {
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        listView.setOnScrollListener(this);
        listView.setDragEnabled(false);
    }

    /**
     * The selection listener dispatches on the item's position in the menu, not on the id passed
     * to PopupMenuItem. That is why the two branches differ: with check support, index 2 is check
     * and index 3 is drag; without it, index 2 is drag.
     */
    public final void initPopupMenu() {
        final List<PopupMenuItem> actionItemList = new ArrayList<>();
        if (supportsCheckAction()) {
            PopupMenuItem editActionItem = new PopupMenuItem(0L, getString(R.string.action_edit), -1, null, null, null);
            PopupMenuItem deleteActionItem = new PopupMenuItem(1L, getString(R.string.action_delete), -1, null, null, null);
            PopupMenuItem selectActionItem = new PopupMenuItem(2L,
                    getString(com.beltezo.trans.R.string.BaseDataOperateTitleBarActivity_res_id_5), -1, null, null, null);
            PopupMenuItem dragActionItem = new PopupMenuItem(3L,
                    getString(com.beltezo.trans.R.string.BaseDataOperateTitleBarActivity_res_id_6), -1, null, null, null);
            actionItemList.add(editActionItem);
            actionItemList.add(deleteActionItem);
            actionItemList.add(selectActionItem);
            actionItemList.add(dragActionItem);
            popupMenu = new PopupMenu(activity, actionItemList, false, false);
            popupMenu.setSelectionListener(new PopupMenu.ItemIndexListener() {
                @Override
                public void onItemIndex(int index) {
                    if (index == 0) {
                        startEditMode(BaseDataOperateTitleBarActivity.this);
                    } else if (index == 1) {
                        startDeleteMode(BaseDataOperateTitleBarActivity.this);
                    } else if (index == 2) {
                        startCheckMode(BaseDataOperateTitleBarActivity.this);
                    } else if (index == 3) {
                        startDragMode(BaseDataOperateTitleBarActivity.this);
                    }
                }
            });
        } else {
            PopupMenuItem editActionItem = new PopupMenuItem(0L, getString(R.string.action_edit), -1, null, null, null);
            PopupMenuItem deleteActionItem = new PopupMenuItem(1L, getString(R.string.action_delete), -1, null, null, null);
            PopupMenuItem dragActionItem = new PopupMenuItem(2L,
                    getString(com.beltezo.trans.R.string.BaseDataOperateTitleBarActivity_res_id_6), -1, null, null, null);
            actionItemList.add(editActionItem);
            actionItemList.add(deleteActionItem);
            actionItemList.add(dragActionItem);
            popupMenu = new PopupMenu(activity, actionItemList, false, false);
            popupMenu.setSelectionListener(new PopupMenu.ItemIndexListener() {
                @Override
                public void onItemIndex(int index) {
                    if (index == 0) {
                        startEditMode(BaseDataOperateTitleBarActivity.this);
                    } else if (index == 1) {
                        startDeleteMode(BaseDataOperateTitleBarActivity.this);
                    } else if (index == 2) {
                        startDragMode(BaseDataOperateTitleBarActivity.this);
                    }
                }
            });
        }
    }

    /**
     * These static forwarders let the anonymous menu listener call the matching enter method on
     * the given activity; each one does nothing else.
     */
    public static void startEditMode(BaseDataOperateTitleBarActivity activity) {
        activity.enterEditMode();
    }

    public static void startDeleteMode(BaseDataOperateTitleBarActivity activity) {
        activity.enterDeleteMode();
    }

    public static void startCheckMode(BaseDataOperateTitleBarActivity activity) {
        activity.enterCheckMode();
    }

    public static void startDragMode(BaseDataOperateTitleBarActivity activity) {
        activity.enterDragMode();
    }

    /**
     * Runs whenever invalidateOptionsMenu rebuilds the toolbar. While editing, only save (code
     * 108) is added. Otherwise help (101) is added if hasHelpAction is true, add (102) if
     * hasAddAction is true, and more (107) is always added. onMenuItemSelect switches on these
     * same codes, so a new item needs matching codes in both places.
     */
    @Override
    public boolean fillToolbarMenu(ArrayList<ToastParams> menuItems) {
        if (editing) {
            ToastParams saveItem = new ToastParams(getApplicationContext(), 0, 108, 0,
                    getString(R.string.alert_dialog_save));
            saveItem.setIconRes(R.drawable.abc_ic_cab_done_holo_dark);
            menuItems.add(saveItem);
        } else {
            if (hasHelpAction()) {
                ToastParams helpItem = new ToastParams(getApplicationContext(), 0, 101, 0,
                        getString(com.beltezo.trans.R.string.trans_common_res_id_374));
                helpItem.setIconRes(R.drawable.icon_actionbar_help);
                menuItems.add(helpItem);
            }

            if (hasAddAction()) {
                ToastParams addItem = new ToastParams(getApplicationContext(), 0,
                        102, 0, getString(com.beltezo.trans.R.string.trans_common_res_id_216));
                addItem.setIconRes(R.drawable.icon_action_bar_add);
                menuItems.add(addItem);
            }

            ToastParams moreItem = new ToastParams(getApplicationContext(), 0, 107, 1,
                    getString(com.beltezo.trans.R.string.trans_common_res_id_352));
            moreItem.setIconRes(R.drawable.icon_action_bar_more);
            menuItems.add(moreItem);
        }

        return true;
    }

    /**
     * Handled codes return true. Any other code is passed to the superclass, and its result is
     * returned.
     */
    @Override
    public boolean onMenuItemSelect(ToastParams item) {
        switch (item.getGravity()) {
            case 107:
                showPopupMenu();
                break;
            case 108:
                exitEditing();
                break;
            case 101:
                onHelpClick();
                break;
            case 102:
                onAddClick();
                break;
            default:
                return super.onMenuItemSelect(item);
        }

        return true;
    }

    /**
     * Anchors the popup to the window's decor view at the bottom right. The y offset is the top of
     * the visible window frame plus 30 units converted by dimensionToPx, and x is 9 units. For
     * example, if the frame top is 72 px and dimensionToPx turns 30 into 90, then y is 162.
     */
    public final void showPopupMenu() {
        if (null == popupMenu) {
            initPopupMenu();
        }

        Rect rect = new Rect();
        View decorView = getWindow().getDecorView();
        decorView.getWindowVisibleDisplayFrame(rect);

        int y = rect.top + ContextDimensionsKt.dimensionToPx(BaseApplication.application, 30.0F);
        int x = ContextDimensionsKt.dimensionToPx(BaseApplication.application, 9.0F);
        popupMenu.showAtBottomRight(decorView, x, y);
    }

    /**
     * Returns every row to normal mode and runs cleanup for the mode being left. The mode is read
     * before the reset. If a row was in quick edit (5), the mode underneath it is used instead.
     * For example, with mode 5 over previous 4, mode becomes 4, the adapter goes to 0 and dragging
     * is turned off. Leaving check mode (3), directly or from under quick edit, also calls
     * onCheckModeChanged.
     */
    public void exitEditing() {
        editing = false;
        invalidateOptionsMenu();
        int mode = getDataAdapter().getMode();
        if (mode == 5) {
            mode = getDataAdapter().getPreviousMode();
        }

        getDataAdapter().setMode(0);
        if (mode == 4) {
            listView.setDragEnabled(false);
        }

        if (mode == 3) {
            onCheckModeChanged();
        }
    }

    @Override
    public void onBackPressed() {
        // Back leaves an editing mode first; only a second press, once editing is false, reaches
        // the default behaviour.
        if (editing) {
            exitEditing();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 是否包含帮助动作
     */
    public boolean hasHelpAction() {
        // Off by default. A subclass overrides this to add the help item, which leads to
        // onHelpClick.
        return false;
    }

    /**
     * 是否包含添加动作
     */
    public boolean hasAddAction() {
        return true;
    }

    /**
     * 是否支持Check状态的功能
     */
    public boolean supportsCheckAction() {
        // When false, the popup leaves out the check item and uses the three-item index mapping in
        // initPopupMenu.
        return true;
    }

    /**
     * 进入删除模式
     */
    public final void enterDeleteMode() {
        getDataAdapter().setMode(2);
        markEditing();
    }

    /**
     * 进入编辑模式
     */
    public final void enterEditMode() {
        getDataAdapter().setMode(1);
        markEditing();
    }

    /**
     * 进入选择模式
     */
    public final void enterCheckMode() {
        // onCheckModeChanged runs after the mode is set to 3, so a subclass that queries the
        // adapter at that point already sees check mode.
        getDataAdapter().setMode(3);
        onCheckModeChanged();
        markEditing();
    }

    /**
     * 进入拖动模式
     */
    public final void enterDragMode() {
        // The list allows dragging before the adapter redraws its rows in mode 4. exitEditing
        // turns dragging off again.
        listView.setDragEnabled(true);
        getDataAdapter().setMode(4);
        markEditing();
    }

    /**
     * Called for the toolbar add item (code 102).
     */
    public abstract void onAddClick();

    public void onHelpClick() {

    }

    /**
     * Called after check mode is entered, and again when exitEditing leaves check mode, including
     * check mode sitting under quick edit.
     */
    public abstract void onCheckModeChanged();

    /**
     * onItemClick calls the handlers for modes 0 to 3 with the raw list position. Unlike the
     * long-press path, this position still counts header rows.
     */
    public abstract void onNormalItemClick(AdapterView<?> parent, View view, int position,
            long id);

    public abstract void onEditItemClick(AdapterView<?> parent, View view, int position,
            long id);

    public abstract void onDeleteItemClick(AdapterView<?> parent, View view, int position,
            long id);

    public abstract void onCheckItemClick(AdapterView<?> parent, View view, int position,
            long id);

    /**
     * onItemClick, onItemLongClick, exitEditing and the enter methods call this without a null
     * check; only onScrollStateChanged tests the result for null.
     */
    public abstract DataOperateAdapter<?> getDataAdapter();

    /**
     * Dispatches on the adapter mode. Drag mode (4) has no click action. In quick edit (5), a tap
     * on any row returns to the mode underneath and does not run a handler.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int mode = getDataAdapter().getMode();
        switch (mode) {
            case 0:
                onNormalItemClick(parent, view, position, id);
                break;
            case 1:
                onEditItemClick(parent, view, position, id);
                break;
            case 2:
                onDeleteItemClick(parent, view, position, id);
                break;
            case 3:
                onCheckItemClick(parent, view, position, id);
                break;
            case 5:
                getDataAdapter().setMode(getDataAdapter().getPreviousMode());
                break;
        }
    }

    /**
     * A long press opens quick edit on one row, or closes it when the same row is pressed again.
     * Editing is exited first, which sets mode 0, so a fresh quick edit records 0 as its previous
     * mode. Header rows are subtracted so the index matches the adapter: with one header, list
     * position 3 becomes data row 2.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (editing) {
            exitEditing();
        }

        int dataPosition = position;
        Adapter adapter = parent.getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            int headerNumber = ((HeaderViewListAdapter) adapter).getHeadersCount();
            dataPosition -= headerNumber;
        }
        // A second long press on the row already in quick edit sets mode 0 directly, not
        // previousMode.
        if (getDataAdapter().getMode() == 5
                && getDataAdapter().getSelectedPosition() == dataPosition) {
            getDataAdapter().setMode(0);
        } else {
            getDataAdapter().selectForQuickEdit(dataPosition);
        }
        return true;
    }

    /**
     * Rebuilding the menu here is what swaps the normal toolbar items for the save item.
     */
    public void markEditing() {
        editing = true;
        invalidateOptionsMenu();
    }

    @Override
    public void onScroll(AbsListView view,
            int firstVisibleItem,
            int visibleItemCount,
            int totalItemCount) {
        // do nothing
    }

    /**
     * Only a fling closes quick edit, by restoring the mode underneath; touch scrolling and idle
     * leave it open.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
            if (null != getDataAdapter()
                    && getDataAdapter().getMode() == 5) {
                getDataAdapter().setMode(getDataAdapter().getPreviousMode());
            }
        }
    }

    /**
     * Holds the mode state for every row. mode is the list-wide mode. In quick edit (5), only the
     * row at selectedPosition renders as mode 5 with the quick-edit listener, and every other row
     * renders in previousMode.
     */
    public static abstract class DataOperateAdapter<T>
            extends BaseListAdapter<T> {

        /**
         * The mode in effect when quick edit began; a tap or a fling restores it.
         */
        public int previousMode;
        // 0 普通, 1 编辑, 2 删除, 3 选择, 4 拖动, 5 快速编辑
        public int mode = 0;
        /**
         * The adapter index of the quick-edit row, with headers excluded; it is only read while
         * mode is 5.
         */
        public int selectedPosition = 0;
        /**
         * Applied to each row through setDetailed every time the row is bound.
         */
        public boolean detailed = true;
        public AbsDataOperateItemView.OnQuickEditListener quickEditListener;

        public DataOperateAdapter(Context context,
                AbsDataOperateItemView.OnQuickEditListener quickEditListener) {
            super(context, 0);
            this.quickEditListener = quickEditListener;
        }

        /**
         * A recycled convertView is cast to AbsDataOperateItemView, so every row view in this list
         * must be one. The quick-edit listener is cleared on every row outside quick edit, so a
         * recycled view never keeps the callback from an earlier row.
         */
        @Override
        public View createView(int position, View convertView, ViewGroup parent, int type) {
            AbsDataOperateItemView itemView;
            if (null == convertView) {
                itemView = createItemView(getContext());
            } else {
                itemView = (AbsDataOperateItemView) convertView;
            }

            if (mode == 5) {
                if (position == selectedPosition) {
                    itemView.setMode(mode);
                    itemView.setOnQuickEditListener(quickEditListener);
                } else {
                    itemView.setMode(previousMode);
                    itemView.setOnQuickEditListener(null);
                }
            } else {
                itemView.setMode(mode);
                itemView.setOnQuickEditListener(null);
            }

            itemView.setDetailed(detailed);

            // Views created here come from createItemView, which returns BaseDataOperateItemView,
            // so this downcast holds for them.
            return bindItemView(position, (BaseDataOperateItemView) itemView, parent);
        }

        public abstract View bindItemView(int position,
                BaseDataOperateItemView convertView,
                ViewGroup parent);

        public BaseDataOperateItemView createItemView(Context context) {
            return new BaseDataOperateItemView(context);
        }

        public int getPreviousMode() {
            return previousMode;
        }

        public int getMode() {
            return mode;
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        /**
         * Each call notifies the list, so createView reapplies the new mode to every visible row.
         */
        public void setMode(int mode) {
            this.mode = mode;
            notifyDataSetChanged();
        }

        /**
         * previousMode is recorded only when the list is not already in quick edit, so moving
         * quick edit from one row to another keeps the original mode instead of storing 5. For
         * example: mode 1, then row 2 is selected (previous 1, mode 5), then row 4 is selected
         * (previous still 1, selected 4).
         */
        public void selectForQuickEdit(int position) {
            selectedPosition = position;
            if (this.mode != 5) {
                previousMode = mode;
            }
            setMode(5);
        }
    }
}
