/*
 * Holds the settings of one custom toast: message, gravity and offsets, an optional icon or custom
 * view, the duration, and whether it can be dismissed and is showing. Both constructors keep only
 * the application context of the one they are given, and setIconRes later uses it to load a
 * drawable.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

public class ToastParams {
    // 是否可以被叉掉
    public boolean cancelable = true;
    // Toast显示时长
    public int duration = 2;
    // Toast自定义View
    public View customView;
    // Toast的Icon图标
    public Drawable icon;
    // Icon图标对应资源Id
    public int iconRes;
    // Toast相对于所在继承View的X轴方向上的偏移量
    public int offsetX;
    // Toast相对于所在继承View的Y轴方向上的偏移量
    public int offsetY;
    // Toast在所在继承View中的位置(如左上(Top|Left))
    public int gravity;
    // Toast文字描述本体
    public CharSequence message;
    // Toast是否在在显示中
    public boolean showing = true;

    public Context appContext;

    public ToastParams(Context appContext, int gravity,
                       CharSequence message){
        this.appContext = appContext.getApplicationContext();
        this.gravity = gravity;
        this.message = message;
    }

    /**
     * The parameter order is x offset, gravity, y offset, so the two offsets sit on either side of
     * gravity.
     */
    public ToastParams(Context appContext, int xOffset,
                       int gravity, int yOffset, CharSequence message){
        this.appContext = appContext.getApplicationContext();
        offsetX = xOffset;
        this.gravity = gravity;
        offsetY = yOffset;
        this.message = message;
    }

    public int getDuration() {
        return duration;
    }

    public View getCustomView(){
        return customView;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public Drawable getIcon(){
        return icon;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getGravity() {
        return gravity;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public CharSequence getMessage() {
        return message;
    }

    public boolean isShowing() {
        return showing;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public void setCustomView(View customView) {
        this.customView = customView;
    }

    public void setShowing(boolean showing) {
        this.showing = showing;
    }

    /**
     * 通过资源Id设置图标
     */
    public void setIconRes(@DrawableRes int icon) {
        // Loads the drawable at once through the stored application context, which keeps iconRes
        // and icon matched.
        this.iconRes = icon;
        this.icon = ContextCompat.getDrawable(appContext, icon);
    }

    /**
     * Sets both without loading anything, so the caller must pass a drawable that matches the
     * resource id.
     */
    public void setIconAndRes(@DrawableRes int res, Drawable drawable){
        this.iconRes = res;
        this.icon = drawable;
    }

    public void setIcon(Drawable icon) {
        // Changes only the drawable; iconRes keeps its earlier value.
        this.icon = icon;
    }

    /**
     * 动态修改提示文字信息
     */
    public void setMessage(CharSequence message) {
        this.message = message;
    }

    /**
     * 是否可取消
     */
    public void setCancelable(boolean cancelable){
        this.cancelable = cancelable;
    }
}
