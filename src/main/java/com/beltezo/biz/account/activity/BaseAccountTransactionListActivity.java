/*
 * A base toolbar activity for account transaction lists. It adds one "add" item to the toolbar and
 * answers a tap on it with a popup of five entry kinds: payout, income, transfer out, transfer in
 * and balance adjustment. The popup is built on the first show and then kept in actionPopup. The
 * index of the picked item goes to one of five abstract methods, and each subclass decides what
 * each entry opens.
 */
package com.beltezo.biz.account.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.zenlanix.lib.base.R;
import com.beltezo.base.ui.BaseToolBarActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.PopupMenuItem;
import unnamed.ContextDimensionsKt;
import unnamed.DrawableUtils;
import unnamed.EventTracker6;
import unnamed.PopupMenu;
import unnamed.ToastParams;

public abstract class BaseAccountTransactionListActivity extends BaseToolBarActivity {
    /**
     * Null until the first showPopupMenu call, which builds it; later shows reuse the same
     * instance.
     */
    public PopupMenu actionPopup;

    public final void buildPopupMenu() {
        List<PopupMenuItem> menuItems = new ArrayList<>();
        // Items are added in the order the listener checks indices: 0 payout, 1 income, 2 transfer
        // out, 3 transfer in, 4 balance. Reordering the adds without changing those checks would
        // send taps to the wrong method.
        PopupMenuItem payout = new PopupMenuItem(0L, getString(R.string.Transaction_res_id_0), -1, null, null, null);
        payout.setIcon(DrawableUtils.applyPressedEffect(activity, ContextCompat.getDrawable(activity, R.drawable.icon_popupwindow_payout)));

        PopupMenuItem income = new PopupMenuItem(1L, getString(R.string.Transaction_res_id_1), -1, null, null, null);
        income.setIcon(DrawableUtils.applyPressedEffect(activity, ContextCompat.getDrawable(activity, R.drawable.icon_popupwindow_income)));

        PopupMenuItem transferOut = new PopupMenuItem(2L, getString(com.beltezo.trans.R.string.BaseAccountTransactionListActivity_res_id_4), -1, null, null, null);
        transferOut.setIcon(DrawableUtils.applyPressedEffect(activity, ContextCompat.getDrawable(activity, R.drawable.icon_popupwindow_transfer_out)));

        PopupMenuItem transferIn = new PopupMenuItem(3L, getString(com.beltezo.trans.R.string.BaseAccountTransactionListActivity_res_id_5), -1, null, null, null);
        transferIn.setIcon(DrawableUtils.applyPressedEffect(activity, ContextCompat.getDrawable(activity, R.drawable.icon_popupwindow_transfer_in)));

        PopupMenuItem balance = new PopupMenuItem(4L, getString(com.beltezo.trans.R.string.BaseAccountTransactionListActivity_res_id_6), -1, null, null, null);
        balance.setIcon(DrawableUtils.applyPressedEffect(activity, ContextCompat.getDrawable(activity, R.drawable.icon_popupwindow_balance)));

        menuItems.add(payout);
        menuItems.add(income);
        menuItems.add(transferOut);
        menuItems.add(transferIn);
        menuItems.add(balance);

        actionPopup = new PopupMenu(activity, menuItems, false, false);
        // The listener dispatches by list position, not by item id, and ignores any index outside
        // 0 to 4.
        actionPopup.setSelectionListener(new PopupMenu.ItemIndexListener() {
            @Override
            public void onItemIndex(int pos) {
                if (pos == 0) {
                    newPayout();
                } else if (pos == 1) {
                    newIncome();
                } else if (pos == 2) {
                    newTransferOut();
                } else if (pos == 3) {
                    newTransferIn();
                } else if (pos == 4) {
                    newBalanceAdjust();
                }
            }
        });
    }

    public final void showPopupMenu() {
        // Building lazily here means subclasses need no setup call before the add button is used.
        if (actionPopup == null) {
            buildPopupMenu();
        }
        View view = getWindow().getDecorView();
        // 获取标题栏高度
        Rect rectangle = new Rect();
        view.getWindowVisibleDisplayFrame(rectangle);
        // The popup sits below the top of the visible window frame plus 33 converted by
        // dimensionToPx. For example, a frame top of 72 px with 33 converted to 99 px gives a y
        // offset of 171 px; the x offset is 8 converted the same way.
        int yOffset = rectangle.top + ContextDimensionsKt.dimensionToPx(activity, 33f);
        int xOffset = ContextDimensionsKt.dimensionToPx(activity, 8f);
        actionPopup.showAtBottomRight(view, xOffset, yOffset);
    }

    @Override
    public boolean fillToolbarMenu(ArrayList<ToastParams> menuList) {
        // This method adds exactly one item, the "add" button with its icon, and returns true so
        // the toolbar shows the list.
        ToastParams addItem = new ToastParams(getApplicationContext(), 0, 3, 1,
                getString(com.beltezo.trans.R.string.trans_common_res_id_209));
        addItem.setIconRes(R.drawable.icon_action_bar_add);
        menuList.add(addItem);
        return true;
    }

    @Override
    public boolean onMenuItemSelect(ToastParams menuItem){
        boolean handled = false;
        // An item whose getGravity() is 3 is taken to be the add item. Every other item goes to
        // the base class, and its result is returned.
        if (3 != menuItem.getGravity()) {
            handled = super.onMenuItemSelect(menuItem);
        } else {
            // Logs the click before opening the popup, then reports the event as handled.
            EventTracker6.logClickEvent("账户详情页_添加");
            showPopupMenu();
            handled = true;
        }
        return handled;
    }

    public abstract void newPayout();

    public abstract void newIncome();

    public abstract void newTransferOut();

    public abstract void newTransferIn();

    public abstract void newBalanceAdjust();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
