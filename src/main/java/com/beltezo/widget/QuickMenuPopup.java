/*
 * Shows a one-item paste menu in a PopupWindow placed just above a screen point. The constructor
 * inflates the menu layout once and keeps its paste TextView. show() closes any earlier popup,
 * makes the paste click close the menu and call the PasteListener, then wraps the same view in a
 * new focusable popup offset from the anchor view's screen position.
 */
package com.beltezo.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import unnamed.BaseApplication;
import unnamed.ContextDimensionsKt;
import unnamed.LogHelper;

/**
 * 粘贴快捷菜单弹窗
 */
public class QuickMenuPopup {
    private final Context context;
    private View menuView;
    private PopupWindow popupWindow;
    private PasteListener listener;

    private TextView pasteView;

    public QuickMenuPopup(final Context context) {
        this.context = context;
        menuView = View.inflate(context, com.beltezo.trans.R.layout.costbutton_quick_menu, null);
        pasteView = (TextView) menuView.findViewById(com.beltezo.trans.R.id.paste_tv);
    }

    public void dismiss() {
        // The null check lets dismiss() run before any show(), when no popup exists yet.
        if (popupWindow != null && isShowing())
            popupWindow.dismiss();
    }

    public int getPasteViewId() {
        try {
            // Any exception while reading the id is logged under the tag OperateContextMenu and
            // turned into -1.
            return pasteView.getId();
        } catch (Exception e) {
            LogHelper.logDebug("OperateContextMenu", e.getMessage());
            return -1;
        }
    }

    public boolean isShowing() {
        // Reads popupWindow without a null check, so it expects show() to have run.
        return popupWindow.isShowing();
    }

    public void setListener(PasteListener listener) {
        this.listener = listener;
    }

    public void show(View view, int menuWidth, int menuHeight, int xPos, int yPos) {
        dismiss();
        if (menuView == null) {
            throw new IllegalArgumentException(BaseApplication.application.getString(com.beltezo.trans.R.string.trans_common_res_id_617));
        }
        pasteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The menu closes on every tap before the listener runs, and the listener's
                // boolean result is not used.
                dismiss();
                if (null != listener) {
                    listener.onPaste(arg0);
                }
            }

        });
        final DisplayMetrics dm = new DisplayMetrics();
        final WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        final Display display = wm.getDefaultDisplay();
        display.getMetrics(dm);

        int[] location = new int[2];
        // 获取在屏幕上的绝对坐标
        view.getLocationOnScreen(location);
        popupWindow = new PopupWindow(menuView, menuWidth,
                menuHeight, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        // Zero for both modes keeps the explicit menuWidth and menuHeight given to the
        // constructor.
        popupWindow.setWindowLayoutMode(0, 0);
        popupWindow.setAnimationStyle(com.beltezo.trans.R.style.SlideAnim);
        popupWindow.update();

        int[] locations = new int[2];
        view.getLocationOnScreen(locations);
        int x = locations[0];
        int y = locations[1];

        // Offsets are relative to the anchor's bottom-left corner. With xPos 500, menuWidth 200
        // and the anchor at x 100, the x offset is 300, which puts the left edge at 400 and
        // centres the menu on xPos. The y offset likewise puts the menu's bottom a gap of
        // dimensionToPx(context, 10) above yPos.
        popupWindow.showAsDropDown(view,xPos - x - menuWidth/2,yPos - y - view.getHeight() - menuHeight - ContextDimensionsKt.dimensionToPx(context,10.0F));
    }

    public  interface PasteListener {
        public boolean onPaste(View view);
    }
}
