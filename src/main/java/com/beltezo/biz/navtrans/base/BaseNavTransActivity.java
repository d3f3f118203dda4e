/*
 * Gives transaction-list screens a toolbar with search, add and more items, and sends each choice
 * to a hook that subclasses implement. The number read back through getGravity picks the action:
 * 102 opens search, 103 starts adding a transaction and then calls onAfterAddTrans, and 104 shows
 * a popup menu that is built on first use. The popup's three entries map by index to previous
 * period, next period and multi-selection management. Subclasses also supply the period titles,
 * and saveState runs each time the screen stops.
 */
package com.beltezo.biz.navtrans.base;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.helper.TransActivityNavHelper;
import com.beltezo.trans.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.PopupMenuItem;
import unnamed.ContextDimensionsKt;
import unnamed.DrawableUtils;
import unnamed.PopupMenu;
import unnamed.ToastParams;

/**
 * 交易列表页面基类，提供搜索、记一笔和更多菜单
 */
public abstract class BaseNavTransActivity extends BaseToolBarActivity {
  /**
   * Built by initPopupMenu on the first showMoreMenu call and reused after that, so the period
   * titles are read only once unless this is set back to null.
   */
  public PopupMenu popupWindow;

  @Override
  public void onClick(View v) {
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onStop() {
    super.onStop();
    // Runs after the superclass stop handling, so subclasses save their screen state whenever the
    // activity stops.
    saveState();
  }

  @Override
  public boolean fillToolbarMenu(ArrayList<ToastParams> menus) {
    ToastParams searchItem = new ToastParams(getApplicationContext(), 0,
      102, 0,
      getString(R.string.trans_common_res_id_224));
    searchItem.setIconRes(com.zenlanix.lib.base.R.drawable.icon_action_bar_search);

    ToastParams addItem = new ToastParams(getApplicationContext(), 0,
      103, 0, getString(R.string.trans_common_res_id_216));
    addItem.setIconRes(com.zenlanix.lib.base.R.drawable.icon_action_bar_add);

    ToastParams moreItem = new ToastParams(getApplicationContext(), 0,
      104, 1, getString(R.string.trans_common_res_id_352));
    moreItem.setIconRes(com.zenlanix.lib.base.R.drawable.icon_action_bar_more);

    menus.add(searchItem);
    menus.add(addItem);
    menus.add(moreItem);

    return true;
  }

  @Override
  public boolean onMenuItemSelect(ToastParams item) {
    switch (item.getGravity()) {
      case 102:
        openSearch();
        return true;
      case 103:
        openAddTrans();
        onAfterAddTrans();
        return true;
      case 104:
        showMoreMenu();
        return true;
      default:
        // Any other value goes to the superclass, so menu items the base class handles still work.
        return super.onMenuItemSelect(item);
    }
  }

  /**
   * Empty by default; it is called straight after openAddTrans returns, so subclasses can override
   * it to react to the add action.
   */
  public void onAfterAddTrans(){

  }

  /**
   * 跳转至搜索页
   */
  public abstract void openSearch();

  public void openAddTrans() {
    TransActivityNavHelper.startAddTrans(activity);
  }

  /**
   * 当界面隐藏的时候需要保存一些状态参数
   */
  public abstract void saveState();

  /**
   * Anchors the popup to the window's decor view, offset from the visible frame rather than from
   * the screen edge.
   */
  public final void showMoreMenu() {
    if (popupWindow == null) {
      initPopupMenu();
    }

    View contentView = getWindow().getDecorView();

    Rect frame = new Rect();
    contentView.getWindowVisibleDisplayFrame(frame);
    // Example: a visible frame top of 72px plus dimensionToPx(30) of 90px at a scale of 3 places
    // the popup at 162px.
    int top = frame.top + ContextDimensionsKt.dimensionToPx(activity,30.0f);
    int rightMargin = ContextDimensionsKt.dimensionToPx(activity,2.0f);
    popupWindow.showAtBottomRight(contentView, rightMargin, top);
  }

  /**
   * The order of the actions list sets the indices the listener gets (0 previous, 1 next, 2
   * multi-management), so reordering the list means changing the listener branches too.
   */
  public final void initPopupMenu() {
    List<PopupMenuItem> actions = new ArrayList<>();
    // 前一周期
    PopupMenuItem preItem = new PopupMenuItem(0L, getPrevTitle(), -1, null, null, null);
    preItem.setIcon(DrawableUtils
      .applyPressedEffect(activity, ContextCompat.getDrawable(activity, com.zenlanix.lib.base.R.drawable.icon_popupwindow_pre)));
    // 后一周期
    PopupMenuItem nextItem = new PopupMenuItem(1L, getNextTitle(), -1, null, null, null);
    nextItem.setIcon(DrawableUtils
      .applyPressedEffect(activity, ContextCompat.getDrawable(activity, com.zenlanix.lib.base.R.drawable.icon_popupwindow_next)));
    // 多选管理
    PopupMenuItem actionItem = new PopupMenuItem(2L, getString(R.string.trans_common_res_id_375), -1, null,
      null, null);
    actionItem.setIcon(DrawableUtils.applyPressedEffect(activity,
      ContextCompat.getDrawable(activity, com.zenlanix.lib.base.R.drawable.icon_popupwindow_multi_management)));
    actions.add(preItem);
    actions.add(nextItem);
    actions.add(actionItem);

    popupWindow = new PopupMenu(activity, actions, false, false);
    popupWindow.setSelectionListener(new PopupMenu.ItemIndexListener() {
      @Override
      public void onItemIndex(int idx) {
        // Indices other than 0, 1 and 2 are ignored.
        if (idx == 0) {
          goPrevPeriod();
        } else if (idx == 1) {
          goNextPeriod();
        } else if (idx == 2) {
          enterMultiManagement();
        }
      }
    });
  }

  public abstract void goNextPeriod();

  public abstract void goPrevPeriod();

  public abstract String getNextTitle();

  public abstract String getPrevTitle();

  public abstract void enterMultiManagement();
}
